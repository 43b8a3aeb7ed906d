package subtitle

/**
 * @param index 序号
 * @param enContent 英文内容
 * @param zhContent 中文内容
 * @param startTime 播放开始时间
 * @param endTime 播放结束时间
 */
data class Subtitle(
    val index: String,
    val enContent: String,
    var zhContent: String,
    var startTime: Long,
    var endTime: Long,
) {
    // 只比较序号和内容，不比较时间
    override fun equals(other: Any?): Boolean {
        // Null or a non-Subtitle compares unequal. zhContent is a var, so two subtitles can stop
        // being equal after construction.
        val subtitle = other as? Subtitle ?: return false
        if (index != subtitle.index) return false
        if (enContent != subtitle.enContent) return false
        if (zhContent != subtitle.zhContent) return false
        return true
    }

    override fun hashCode(): Int {
        var result = index.hashCode()
        result = result * 31 + enContent.hashCode()
        result = result * 31 + zhContent.hashCode()
        return result
    }
}
