package com.baidu.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


  /**
   * 计算文件的MD5，用于校验文件是否一致
   */
  public static String calculateFileMd5(String path){
    // "0" is returned on read or digest failure; a real result is always 32 characters.
    String hex="0";
    try {
      // Create a new secure digest
      File file = new File(path);
      InputStream fis = new FileInputStream(file);
      int n = 0;
      byte[] buffer = new byte[1024];
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // Call digest.update for each 1k block in file repeatedly
      try {
      while ((n = fis.read(buffer)) != -1) {
        // read may return 0 without end of stream; only real bytes go into the digest.
        if (n > 0) {
          digest.update(buffer, 0, n);
        }
      }
      } finally {
      // close the input stream
      fis.close();
      }
      // complete the hash computation
      byte[] value = digest.digest();
      // 把二进制结果以16进制的形式展示
      StringBuilder output = new StringBuilder();
      for (byte v : value) {
        // Each of the 16 bytes becomes two uppercase digits, e.g. 0x0A gives "0A" and -1 gives
        // "FF".
        output.append(String.format("%02X",  v));
      }
      // 输出16进制的形式
      hex = output.toString();
    } catch (IOException |NoSuchAlgorithmException e) {
      Logger.log(e);
    }
    return hex;
  }


}
