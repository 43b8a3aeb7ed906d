/*
 * Orders CloudFileDownload items by taskId, highest first: ids 3, 7, 5 sort as 7, 5, 3.
 */
package com.zalvelin.cloud.download

import download.model.CloudFileDownload

class DescendingTaskIdComparator : Comparator<CloudFileDownload> {
    override fun compare(o1: CloudFileDownload, o2: CloudFileDownload): Int {
        return compareValues(o2.taskId, o1.taskId)
    }

}
