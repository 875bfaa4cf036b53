package com.fennoto;

public final class ByteUtil {


    /**
     * 将字符串转换成Double
     *
     * @param strValue
     * @return Double
     */
    public static double toDouble(String strValue) {
        double rs=0.0;
        try
        {
            // Any parse failure, including a null or non-numeric string such as "abc", yields 0.0.
            rs = Double.parseDouble(strValue);
        } catch (Exception e) {
            rs =0.0;
        }
        return rs;
    }

    public static double readDouble(byte data[]) {
        if (data.length < 8) {
            return 0.0D;
        } else {
            // Byte 0 is least significant, and masking with 255 stops sign extension. For example,
            // bytes 0,0,0,0,0,0,0xF0,0x3F give bits 0x3FF0000000000000, which is 1.0. Bytes past
            // index 7 are ignored.
            return Double.longBitsToDouble((long) data[0] & 255L | ((long) data[1] & 255L) << 8 | ((long) data[2] & 255L) << 16 | ((long) data[3] & 255L) << 24 | ((long) data[4] & 255L) << 32 | ((long) data[5] & 255L) << 40 | ((long) data[6] & 255L) << 48 | ((long) data[7] & 255L) << 56);
        }
    }

  public static final int readInt(byte data[], int offset, int bytesCount) {
    int value = 0;
    try {
      for (int i = offset; i < offset + bytesCount; i++) {
        // Little-endian: byte offset+k fills bits 8k to 8k+7.
        value |= (data[i] & 0xff) << (8 * (i - offset));
      }
      // Sign-extends short values from the top byte read. Bytes 0xFE,0xFF with count 2 give
      // 0xFFFE; the upper two bytes are then filled with 0xFF, giving -2.
      if (bytesCount < 4 && data[offset + bytesCount - 1] < 0) {//是不是负数
        for (int i = bytesCount; i < 4; i++) {
          value |= (0xff) << (8 * i); //负数需要补码
        }
      }
    } catch (Exception e) {
      //不处理
    }
    return value;
  }

  /**
   * 从bs字节数组中的offset开始，转换maxLength个字节（或计算在此之前遇到的第一个零字节），得到编码为字符集charsetName的字符串
   * 
   * @return 得到的字符串，或空字符串
   */
  public static String readString(byte[] bs, int offset, int maxLength,
      String charsetName) {
    String str = "";
    int len = 0;
    try {
      //先计算出最大可转换的长度，或在此之前遇到的第一个零字节的长度
      while (len < maxLength && bs[offset + len] != 0x0) {
        ++len;
      }
      if (len > 0) {
        //这种转换可以准确得到编码为字符集charsetName的字符串
        byte[] temp = new byte[len];

        //计算实际回车的数量，回车字符不复制
        int realLen = len;

        // Copies bytes while dropping carriage returns and shifting later bytes left. For A,\r,B,0
        // the scan stops at length 3, realLen becomes 2 and the decoded text is "AB".
        for (int i = 0; i < temp.length; i++) {
          byte tempCh = bs[offset + i];
          if (tempCh == '\r') {
            realLen--;
          } else {
            temp[i - (len - realLen)] = tempCh;
          }
        }

        str = new String(temp, 0, temp.length - (len - realLen), charsetName);
      }
    } catch (Exception e) {
      str = "";
    }
    str = str.trim();
    return str;
  }

  public static void copyBytes(byte[] src, byte[] dest, int offset) {
    for (int i = 0; i < src.length; i++) {
      dest[offset + i] = src[i];
    }
  }

  public static final byte[] intToBytes(int value, final int totalBytes) {
    final byte[] result = new byte[totalBytes];
    int i = 0;
    final int bitsLength = 8;
    for (i = 0; i < totalBytes; i++) {
      result[i] = (byte) (value >>> (i * bitsLength));
    }
    return result;
  }

  /**
   * copy source into a new array of newLength bytes, other elements set to 0
   */
  public static byte[] resizeBytes(final byte[] source, final int newLength) {
    byte[] b = new byte[newLength];
    // Truncates when newLength is smaller and zero-pads when it is larger.
    final int length = (source.length > newLength) ? newLength : source.length;
    int i = 0;
    for (; i < length; i++) {
      b[i] = source[i];
    }
    for (; i < newLength; i++) {
      b[i] = 0;
    }
    return b;
  }
}
