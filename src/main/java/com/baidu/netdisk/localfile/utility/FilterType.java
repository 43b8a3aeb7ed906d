package com.baidu.netdisk.localfile.utility;

import com.baidu.netdisk.base.utils.FileType;

/**
 * A choice of local files by kind.
 */
public enum FilterType {
    ALL, IMAGE, VIDEO, AUDIO, DOCUMENT;

    public boolean accept(FileType type) {
        return this == ALL || name().equals(type.name());
    }
}
