package words

/**
 * Locates a word by the subIndex line and by its subOffset start character, both of which
 * applySpans uses.
 */
data class WordsContentMaker(
    val word: String, val subOffset: Int, val subIndex: Int
)
