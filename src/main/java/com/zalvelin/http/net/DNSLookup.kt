/*
 * Sends a raw CNAME query for a domain through Android's DnsResolver and returns the first CNAME
 * target in the reply, or null. queryCNAME builds the wire-format query with buildQuery, passes it
 * to rawQuery with a cache-lookup bypass, and resumes the coroutine from the resolver callback.
 * parseCname walks the reply's question and answer sections with skipName and decodes the target
 * with readName, which follows compression pointers. Cancelling the coroutine cancels the resolver
 * request through a CancellationSignal.
 */
package com.zalvelin.http.net

import android.net.DnsResolver
import android.os.CancellationSignal
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

object DNSLookup {

    /**
     * Resolver callbacks run on this one thread, so onAnswer and onError from concurrent lookups
     * run one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Resolves to null for a nonzero rcode, a resolver error, a reply with no CNAME, or an
     * unparsable reply, so callers cannot tell these cases apart.
     */
    suspend fun queryCNAME(domain: String): String? =
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { cont ->

                val signal = CancellationSignal()
                // Cancelling the coroutine cancels the pending resolver request.
                cont.invokeOnCancellation { signal.cancel() }

                // type 5: CNAME
                val query = buildQuery(domain, 5)

                // A null network selects the default network, and FLAG_NO_CACHE_LOOKUP skips
                // reading the resolver cache.
                DnsResolver.getInstance().rawQuery(
                    null,
                    query,
                    DnsResolver.FLAG_NO_CACHE_LOOKUP,
                    executor,
                    signal,
                    object : DnsResolver.Callback<ByteArray> {
                        override fun onAnswer(
                            answer: ByteArray,
                            rcode: Int
                        ) {
                            // Any error rcode, such as 3 (NXDOMAIN), yields null without parsing
                            // the answer.
                            if (rcode != 0) {
                                cont.resume(null)
                                return
                            }
                            cont.resume(parseCname(answer))
                        }

                        override fun onError(error: DnsResolver.DnsException) {
                            cont.resume(null)
                        }
                    }
                )
            }
        }

    // ======================= DNS 构造 =======================

    private fun buildQuery(domain: String, qtype: Int): ByteArray {
        // The query must fit in 512 bytes; a longer name makes put throw BufferOverflowException
        // out of the coroutine block.
        val buf = ByteBuffer.allocate(512).order(ByteOrder.BIG_ENDIAN)

        // The header is six 16-bit fields in this order: ID from the clock, flags, QDCOUNT,
        // ANCOUNT, NSCOUNT and ARCOUNT.
        buf.putShort((System.currentTimeMillis() % 65535).toShort())
        // Sets only the recursion-desired flag.
        buf.putShort(0x0100)
        buf.putShort(1)
        buf.putShort(0)
        buf.putShort(0)
        buf.putShort(0)

        // Each label is written as a length byte followed by its bytes, so "a.example.com" becomes
        // 1 a 7 example 3 com and then a terminating 0.
        domain.split(".").forEach {
            buf.put(it.length.toByte())
            buf.put(it.toByteArray())
        }
        buf.put(0)

        // QTYPE is followed by QCLASS 1 (IN).
        buf.putShort(qtype.toShort())
        buf.putShort(1)

        // position() equals the number of bytes written, so only those bytes are copied out after
        // flip.
        val result = ByteArray(buf.position())
        buf.flip()
        buf.get(result)
        return result
    }

    // ======================= DNS 解析 =======================

    private fun parseCname(data: ByteArray): String? {
        // A reply shorter than the 12-byte fixed header cannot be parsed.
        if (data.size < 12) return null

        val buf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)
        // Skips the ID and flags, then reads QDCOUNT and ANCOUNT as unsigned values.
        buf.position(4)
        val qd = buf.short.toInt() and 0xffff
        val an = buf.short.toInt() and 0xffff

        try {
            buf.position(12)

            for (i in 0 until qd) {
                skipName(buf)
                buf.short // qtype
                buf.short // qclass
            }

            // Each answer record has a name, type, class, TTL, RDLENGTH and RDATA; records that
            // are not CNAME are skipped by RDLENGTH.
            for (i in 0 until an) {
                skipName(buf)
                val type = buf.short.toInt() and 0xffff
                buf.short // class
                buf.int    // ttl
                val rdlen = buf.short.toInt() and 0xffff

                if (type == 5) {
                    // Returns the first CNAME found; its RDATA may point anywhere in the message,
                    // so readName receives the whole array.
                    return readName(buf, data)
                } else {
                    buf.position(buf.position() + rdlen)
                }
            }
        } catch (e: BufferUnderflowException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        return null
    }

    /**
     * Decodes labels straight from data, starting at buf's position; a root name gives an empty
     * string.
     */
    private fun readName(buf: ByteBuffer, data: ByteArray): String? {
        val parts = ArrayList<String>()
        var pos = buf.position()
        var jumped = false
        var jumpFrom = -1
        var jumps = 0

        while (true) {
            if (pos >= data.size) break

            val len = data[pos].toInt() and 0xff
            if (len == 0) {
                pos++
                break
            }

            // 压缩
            if (len and 0xC0 == 0xC0) {
                // Counting jumps up to data.size stops pointer cycles from looping forever.
                if (pos + 1 >= data.size || ++jumps > data.size) return null
                // The offset is the low 14 bits of the two bytes, so C0 0C gives offset 12.
                val offset =
                    ((len and 0x3F) shl 8) or (data[pos + 1].toInt() and 0xff)
                // Only the first pointer decides where the name ends in the record: two bytes past
                // that pointer.
                if (!jumped) jumpFrom = pos + 2
                pos = offset
                jumped = true
                continue
            }

            pos++
            if (pos + len > data.size) return null
            parts.add(String(data, pos, len))
            pos += len
        }

        // Leaves buf just after the name as stored in the record, not after any label reached
        // through a jump.
        buf.position(if (jumped) jumpFrom else pos)
        return parts.joinToString(".")
    }

    /**
     * Advances past a name without decoding it; a pointer always ends a name, so its second byte
     * is consumed and the loop stops.
     */
    private fun skipName(buf: ByteBuffer) {
        while (true) {
            val len = buf.get().toInt() and 0xff
            if (len == 0) return
            if (len and 0xC0 == 0xC0) {
                buf.get()
                return
            }
            buf.position(buf.position() + len)
        }
    }
}
