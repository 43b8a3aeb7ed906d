package speed

import com.baidu.netdisk.upload.transmitter.ratecaculator.IRateCalculator

/**
 * The average speed since the last reset, in bytes per second.
 */
class SpeedRateCalculator : IRateCalculator {
    @Volatile
    private var start = System.currentTimeMillis()
    @Volatile
    private var bytes = 0L

    override fun reset() {
        start = System.currentTimeMillis()
        bytes = 0
    }

    override fun add(bytes: Long) {
        this.bytes += bytes
    }

    override fun getRate(): Long = bytes * 1000 / maxOf(1L, System.currentTimeMillis() - start)
}
