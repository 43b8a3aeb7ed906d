/*
 * Parses SRT subtitle text into Subtitle objects, keeping up to two text lines per cue and placing
 * them in fields according to languageType. The main loop and the per-cue reads share one line
 * iterator, so each cue consumes its number, timing and text lines, including the blank line that
 * ends it. Cues whose numbers break the 1, 2, 3 sequence, or whose timing or content fails to
 * parse, are dropped.
 */
package app.subtitle

import app.prefs.Logger
import subtitle.Subtitle
import subtitle.TimeParser

/** 字幕解析工具：解析 srt 字幕文本。 */
object SubtitleParser {

    fun parseSubtitles(content: String, languageType: Int): MutableList<Subtitle> {
        val subtitles = mutableListOf<Subtitle>()
        val str = content.stripBom()
        // idx is the next expected cue number and only advances on a match. For example, numbers
        // 1, 3, 4 keep only cue 1, because idx stays at 2.
        var idx = 1
        val iterator = str.trim().lines().iterator()

        // Loop through the captions
        var n = iterator.nextLineOrNull(true)
        while (n != null) {
            if (n.isNotEmpty()) {
                // Section counter
                var indexString = n

                // Check the caption number matches the expected index
                var isMatch = false
                var subIndex = 0
                runCatching {
                    // Non-numeric lines fail here and are only logged; this includes timing and
                    // text lines reached after a failed match.
                    var subIndexInt = indexString.toInt()
                    if (subIndexInt != idx) throw Exception("Expected caption number $idx but got $subIndexInt")

                    // Update conditions
                    subIndex = subIndexInt
                    idx += 1
                    isMatch = true
                }.onFailure {
                    Logger.log("Exception: ${it.message}")
                }

                if (isMatch) {
                    // Malformed sections are skipped silently
                    runCatching {
                        // Timeline
                        val timeString = iterator.nextLineOrEmpty(true)
                        val timeArray = timeString.split(" --> ")
                        // Without exactly two parts the cue is skipped, but its text lines stay in
                        // the iterator and are then tried as cue numbers by the outer loop.
                        if (timeArray.size == 2) {
                            val startMs = TimeParser.parse("hh:mm:ss,ms", timeArray.first())
                            val endMs = TimeParser.parse("hh:mm:ss,ms", timeArray.last())

                            // Section content
                            var line: String? = iterator.next().trim()
                            var language1Content: String? = ""
                            var language2Content: String? = ""
                            while (line != null && line.isNotEmpty()) {
                                // The first line goes to language1Content and each later line
                                // overwrites language2Content, so with three text lines only the
                                // first and last are kept.
                                if (language1Content.isNullOrEmpty()) {
                                    language1Content = line
                                } else {
                                    language2Content = line
                                }
                                line = iterator.nextLineOrNull(true)
                            }
                            Logger.log("subIndex: $subIndex enContent: $language2Content")
                            // With languageType 1, the first line becomes the second argument and
                            // the third is empty; any other value puts the last line second and
                            // the first line third.
                            val subtitle = Subtitle(
                                "$subIndex",
                                if (languageType == 1) language1Content.orEmpty() else language2Content.orEmpty(),
                                if (languageType == 1) "" else language1Content.orEmpty(),
                                startMs!!,
                                endMs!!
                            )

                            // Cues with blank text in both fields are not added.
                            if (!subtitle.enContent.isBlank() || !subtitle.zhContent.isBlank()) {
                                subtitles.add(subtitle)
                            }
                        }
                    }
                }
            }
            n = iterator.nextLineOrNull(true)
        }

        return subtitles
    }

    private fun Iterator<String>.nextLineOrEmpty(shouldTrim: Boolean): String {
        // Returns "" at the end of input, which then fails the two-part timing check.
        return if (!hasNext()) "" else { if (shouldTrim) next().trim() else next()}
    }

    private fun Iterator<String>.nextLineOrNull(shouldTrim: Boolean): String? {
        return if (!hasNext()) null else { if (shouldTrim) next().trim() else next()}
    }

    private fun String.stripBom(): String {
        // Removes a leading byte-order mark so the first cue number can parse as an integer.
        return if (this.startsWith("\uFEFF")) this.substring(1) else this
    }
}
