/*
 * Reads the SONAME entries of an ELF file through AccountStore after canonicalizing its path. The
 * whole file is read into one buffer, and each SONAME entry's value is passed with that buffer to
 * AccountStore.readString. Every name found is logged and the first is returned.
 */
package com.baidu.library;

import java.io.File;
import java.util.ArrayList;

import elf.AccountStore;
import elf.DynamicEntry;

public class ReadElf {
  
  private File getResource(String resourceName) throws Exception {
    File file = new File(resourceName);
    file = file.getCanonicalFile();
    return file;
  }

  private String readSoName(File elfFile) throws Exception {
    AccountStore accountStore = new AccountStore(elfFile);
    try {
    byte[] blob = accountStore.readAll();
    ArrayList<String> sonameList = new ArrayList<String>();
    for (DynamicEntry entry : accountStore.entries) {
      if (DynamicEntry.DynamicTags.SONAME.equals(entry.tag)) {
        String soname = AccountStore.readString(blob, (int) entry.value);
        sonameList.add(soname);
      }
    }

    for (String str : sonameList) {
      Logger.log("soname:" + str);
    }

    // Throws IndexOutOfBoundsException when the file has no SONAME entry; the finally block still
    // closes the store.
    return sonameList.get(0);
    } finally {
      accountStore.close();
    }
  }
  
  public String readSoName(String filePath) throws Exception {
    return readSoName(getResource(filePath));
  }
  
  public boolean hasDynamicSymbol(String soPath, String symbol) throws Exception {
    boolean success = true;
    return success;
  }
  
}
