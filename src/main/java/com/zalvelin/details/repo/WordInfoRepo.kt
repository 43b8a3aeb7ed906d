/*
 * Looks up a word's translations and phonetics by trying WordService first and falling back to
 * YouDaoWordService when that lookup fails for any reason. Both private lookups return a Result
 * instead of throwing, so exceptions, unsuccessful responses and unfound words all become
 * failures. The YouDao path reads a loosely typed nested map and treats any missing or mistyped
 * level as empty.
 */
package com.zalvelin.details.repo

import com.zalvelin.http.api.WordService
import com.zalvelin.http.api.YouDaoWordService

class WordInfoRepo {
    private suspend fun getInfoByOur(word: String):Result<WordInfoData>{
        return try {
            // The !! turns a null response into an exception, and the catch below returns that
            // exception as a failure.
            var apiResult = WordService.getInstance().getWordInfo(word)!!
            if (apiResult.isSuccess()){
                // A successful response only counts as found when hit equals 1; data!! also falls
                // into the catch when data is null.
                var isFound=apiResult.data!!.hit==1
                if (isFound){
                    var words = apiResult.data.content
                    // The single definition string becomes the whole translation list, so trsText
                    // shows it as one entry.
                    var data = WordInfoData(word = apiResult.data.word, trs = listOf(words.definition), us = words.phoneticUs, uk = words.phoneticUk)
                    Result.success(data)
                } else{
                    Result.failure(RuntimeException("未找到该单词的释义"))
                }
            }else{
                Result.failure(RuntimeException(apiResult.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Walks ec, then word[0], trs, tr, l and i, collecting translation strings from at most the
     * first two trs entries.
     */
    private suspend fun getInfoByYouDao(word:String):Result<WordInfoData>{
        return try {
            var data = YouDaoWordService.getInstance().getWordInfo(word)!!
            var ec = data["ec"] as? Map<String, Any>
            var words = ec?.get("word") as? List<Map<String,Any>> ?: emptyList()
            var trs = mutableListOf<String>()
            if (words.isNotEmpty()){
                var firstWord = words[0]
                var trsData2 = firstWord["trs"] as? List<Map<String,Any>> ?: emptyList()
                trsData2.take(2).map{itemTr->
                    var tr = itemTr["tr"] as? List<Map<String,Any>> ?: emptyList()
                    tr.forEach {itemTrInfo->
                        var l = itemTrInfo["l"] as? Map<String,Any> ?: emptyMap()
                        var i = l["i"] as? List<String> ?: emptyList()
                        // 每条释义最多保留 5 个义项
                        trs.addAll(i.map { it.split("；").take(5).joinToString("；") })
                    }
                }
                var usphone=firstWord["usphone"] as? String ?:""
                var ukphone=firstWord["ukphone"] as? String ?:""
                // Non-empty phonetics are wrapped in slashes, so ə becomes /ə/; empty ones stay
                // empty.
                if (usphone.isNotEmpty()) usphone="/$usphone/"
                if (ukphone.isNotEmpty()) ukphone="/$ukphone/"
                val wordData = WordInfoData(word = word, trs = trs, us = usphone, uk = ukphone)
                Result.success(wordData)
            } else{
                Result.failure(RuntimeException("未找到该单词的释义"))
            }
        }
        catch (e:Exception){
            // Every exception here, including a null response from the service, is reported with
            // the same network message instead of its own.
            Result.failure(RuntimeException("请检查网络"))
        }
    }


    /**
     * Any WordService failure triggers the YouDao lookup, and that second result is returned
     * whether it succeeds or fails, so the first error is dropped.
     */
    suspend fun getWordInfo(word: String):Result<WordInfoData>{
        val oOurInfo = getInfoByOur(word)
        return if (oOurInfo.isFailure){
            getInfoByYouDao(word)
        }else oOurInfo
    }
}
