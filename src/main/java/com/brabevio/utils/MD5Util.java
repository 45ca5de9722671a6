/*
 * Hashes strings with MD5 and renders the 16-byte digest as 32 uppercase hex characters; getMD5
 * encodes the text with the platform default charset before hashing, and getMD5Encrypt parses that
 * hex back into byte values and sums them into a one-byte checksum.
 */
package com.brabevio.utils;

import java.security.MessageDigest;

public class MD5Util {

  /**
   * 加密测试
   */
  public static void main(String[] args) {
    System.out.println("加密前： " + "123456");
    System.err.println("加密后： " + getMD5("123456"));
  }

  /**
   * get MD5
   */
  public static String getMD5(String plainText) {
    String result;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(plainText.getBytes());
      result = bytesToHex(md.digest());
    }
    catch (Exception e) {
      e.printStackTrace();
      // Any exception yields an empty string, for which getMD5Encrypt sums nothing and returns
      // "00".
      result = "";
    }
    return result;
  }

  public static String bytesToHex(byte[] bytes) {
    StringBuffer md5str = new StringBuffer();
    // 把数组每一字节换成16进制连成md5字符串
    int digital;
    for (int i = 0; i < bytes.length; i++) {
      digital = bytes[i];
      if (digital < 0) {
        // Java bytes are signed, so values 0x80 to 0xFF arrive negative; adding 256 maps -1 to
        // 255, printed "ff".
        digital += 256;
      }
      if (digital < 16) {
        // Keeps two characters per byte, e.g. 10 becomes "0a".
        md5str.append("0");
      }
      md5str.append(Integer.toHexString(digital));
    }
    return md5str.toString().toUpperCase();
  }

  public static String getMD5Encrypt(String string) {
    String md5 = getMD5(string);
    int digital;
    int []nArray=hexString2Ints(md5);
    int sum =0;
    for (int i=0;i<nArray.length;i++){
      sum += nArray[i];
    }
    digital=sum;
    // Only the low byte of the sum is kept, e.g. a sum of 0x7A3 formats as "A3".
    String str = String.format("%02X", digital & 0xFF);
    return str;
  }

  private static String intToHexString(int x, int len) {
    String str = Integer.toHexString(x);
    int zeroPad = (len << 1) - str.length();
    if (zeroPad > 0) {
      for (int i = 0; i < zeroPad; i++) {
        str = '0' + str;
      }
    }
    return str;
  }

  public static byte[] hexString2Bytes(String hex) {
    // Odd-length input drops its last character, e.g. "ABC" gives one byte 0xAB.
    int len = (hex.length() / 2);
    byte[] result = new byte[len];
    for (int i = 0; i < len; i++) {
      result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
    }
    return result;
  }
  public static int[] hexString2Ints(String hex){
    int[] result=new int[hex.length()/2];
    for (int i=0;i<result.length;i++){
      result[i]= Integer.valueOf(hex.substring(2*i,2*i+2),16);
    }
    return result;
  }

}
