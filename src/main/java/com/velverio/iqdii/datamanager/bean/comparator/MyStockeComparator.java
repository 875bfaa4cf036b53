/*
 * Orders MyStock items for a list sort: currentSortID picks the field and byASCOrDES picks the
 * direction, and both are fixed when the comparator is built. Sort ID 1 ranks codes by their first
 * letter, then by the rest of the code, read as a float or, if that fails, compared as a string.
 * IDs 6, 15 and 16 compare getXj, getZd and getZdf as floats. ID 26 compares size strings that may
 * end in B or M. Any other sort ID or direction makes every pair compare equal.
 */
package com.velverio.iqdii.datamanager.bean.comparator;

import com.velverio.iqdii.datamanager.bean.MyStock;
import com.fennoto.util.ByteUtil;

import java.util.Comparator;

public class MyStockeComparator implements Comparator<MyStock> {
	/**
	 * Only 1, 6, 15, 16 and 26 are handled; any other value reaches the final return 0.
	 */
	private int currentSortID ; 
	/**
	 * Expected to be 1 or 2. For sort ID 1, the value 1 puts the smaller rank or number first; for
	 * the other IDs, 1 puts the larger value first.
	 */
	private int byASCOrDES;

	public MyStockeComparator(int currentSortID, int byASCOrDES) {
		this.currentSortID = currentSortID;
		this.byASCOrDES = byASCOrDES;
	}

	@Override
	public int compare(MyStock lhs, MyStock rhs) {

		// 按代码排序
		if (currentSortID == 1) {

			String ltype = lhs.getCode();
			String rtype = rhs.getCode();

			// An empty code makes substring throw StringIndexOutOfBoundsException out of compare.
			String ltype1 = ltype.substring(0, 1);
			String rtype1 = rtype.substring(0, 1);

			// 按代码首字母分类：E 20、B 19、A 18、N 17，其余为 0
			int ltypeNum1 = 0;
			int rtypeNum1 = 0;

			if ("E".equals(ltype1)) {
				ltypeNum1 = 20;
			} else if ("B".equals(ltype1)) {
				ltypeNum1 = 19;
			} else if ("A".equals(ltype1)) {
				ltypeNum1 = 18;
			} else if ("N".equals(ltype1)) {
				ltypeNum1 = 17;
			} 
			if ("E".equals(rtype1)) {
				rtypeNum1 = 20;
			} else if ("B".equals(rtype1)) {
				rtypeNum1 = 19;
			} else if ("A".equals(rtype1)) {
				rtypeNum1 = 18;
			} else if ("N".equals(rtype1)) {
				rtypeNum1 = 17;
			}

			// 去掉第一个字符
			String lNumber = ltype.substring(1, ltype.length());
			String rNumber = rtype.substring(1, rtype.length());

			// With 2, the higher prefix rank comes first: an E code (20) sorts before an N code
			// (17), and codes with an unlisted first letter (0) come last.
			if (byASCOrDES == 2) {
				if (ltypeNum1 < rtypeNum1) {
					return 1;
				} else if (ltypeNum1 == rtypeNum1) {
					// 将字符串变成浮点型数字后进行比较
					float ltypeNum2 = 0;
					float rtypeNum2 = 0;
					boolean isFloat1 = false;
					try {
						// If either remainder fails to parse, both are compared as strings
						// instead, so "12" sorts before "9" because '1' < '9'.
						ltypeNum2 = Float.valueOf(lNumber);
						rtypeNum2 = Float.valueOf(rNumber);
						isFloat1 = true;
					} catch (Exception e) {
						isFloat1 = false;
					}

					if (isFloat1) {
						if (ltypeNum2 < rtypeNum2) {
							return 1;
						} else if (ltypeNum2 == rtypeNum2) {
							return 0;
						} else {
							return -1;
						}
					} else {
						//-------------------字符串方法进行比较-------------------
						int stringNum = lNumber.compareTo(rNumber);
						if (stringNum < 0) {
							return 1;
						} else if (stringNum == 0) {
							return 0;
						} else {
							return -1;
						}
					}
				} else {
					return -1;
				}
			} else if (byASCOrDES == 1) {
				// With 1 the prefix order is reversed: unlisted first letters come first, then N,
				// A, B and E.
				if (ltypeNum1 < rtypeNum1) {
					return -1;
				} else if (ltypeNum1 == rtypeNum1) {
					// 将字符串变成浮点型数字后进行比较
					float ltypeNum2 = 0;
					float rtypeNum2 = 0;
					boolean isFloat1 = false;
					try {
						ltypeNum2 = Float.valueOf(lNumber);
						rtypeNum2 = Float.valueOf(rNumber);
						isFloat1 = true;
					} catch (Exception e) {
						isFloat1 = false;
					}

					if (isFloat1) {
						if (ltypeNum2 < rtypeNum2) {
							return -1;
						} else if (ltypeNum2 == rtypeNum2) {
							return 0;
						} else {
							return 11;
						}
					} else {
						//-------------------字符串方法进行比较-------------------
						int stringNum = lNumber.compareTo(rNumber);
						if (stringNum < 0) {
							return -1;
						} else if (stringNum == 0) {
							return 0;
						} else {
							return 1;
						}
					}
				} else {
					return 1;
				}
			}

		} else if (currentSortID == 6) {
			// 按现价
			float f1 = Float.valueOf((float) ByteUtil.toDouble(lhs.getXj(),0.00));
			float f2 = Float.valueOf((float) ByteUtil.toDouble(rhs.getXj(),0.00));
			// Here 1 returns 1 when f1 < f2, so larger values sort first; 2 sorts smaller values
			// first.
			if (byASCOrDES == 1) {
				if (f1 < f2) {
					return 1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return -1;
				}
			} else if (byASCOrDES == 2) {
				if (f1 < f2) {
					return -1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return 1;
				}
			}
		} else if (currentSortID == 15) {
			// 按涨跌
			float f1 = Float.valueOf(lhs.getZd());
			float f2 = Float.valueOf(rhs.getZd());
			if (byASCOrDES == 1) {
				if (f1 < f2) {
					return 1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return -1;
				}
			} else if (byASCOrDES == 2) {
				if (f1 < f2) {
					return -1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return 1;
				}
			}
		} else if (currentSortID == 16) {
			// 按涨跌幅
			float f1 = Float.valueOf((float) ByteUtil.toDouble(lhs.getZdf(),0.00));
			float f2 = Float.valueOf((float) ByteUtil.toDouble(rhs.getZdf(),0.00));

			if (byASCOrDES == 1) {
				if (f1 < f2) {
					return 1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return -1;
				}
			} else if (byASCOrDES == 2) {
				if (f1 < f2) {
					return -1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return 1;
				}
			}
		} else if (currentSortID == 26) {
			// 市值
			String strlsz = lhs.getSz();
			String strrsz = rhs.getSz();

			// E 或 N 开头的代码比较流通市值
			if (lhs.code.startsWith("E") || lhs.code.startsWith("N")) {
				strlsz = lhs.getLt();
			}

			if (rhs.code.startsWith("E") || rhs.code.startsWith("N")) {
				strrsz = rhs.getLt();
			}
			float f1;
			float f2;
			// A "B" suffix scales by 1e9 and "M" by 1e6, so "1.5B" gives 1500000000 and "20M" gives
			// 20000000. Any other non-numeric suffix makes Float.valueOf throw.
			if (strlsz.endsWith("B")) {
				f1 = Float.valueOf(strlsz.substring(0, strlsz.length() - 1)) * 1000000000;
			} else if (strlsz.endsWith("M")) {
				f1 = Float.valueOf(strlsz.substring(0, strlsz.length() - 1)) * 1000000;
			} else {
				f1 = Float.valueOf(strlsz);
			}

			if (strrsz.endsWith("B")) {
				f2 = Float.valueOf(strrsz.substring(0, strrsz.length() - 1)) * 1000000000;
			} else if (strrsz.endsWith("M")) {
				f2 = Float.valueOf(strrsz.substring(0, strrsz.length() - 1)) * 1000000;
			} else {
				f2 = Float.valueOf(strrsz);
			}

			// Same direction rule as the other numeric keys: 1 puts the larger scaled size first.
			// For example, "2B" (2000000000) comes before "900M" (900000000).
			if (byASCOrDES == 1) {
				if (f1 < f2) {
					return 1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return -1;
				}
			} else if (byASCOrDES == 2) {
				if (f1 < f2) {
					return -1;
				} else if (f1 == f2) {
					return 0;
				} else if (f1 > f2) {
					return 1;
				}
			}
		}
		// Reached for unknown sort IDs or directions, and also when a float comparison involves
		// NaN, because then none of <, == or > holds.
		return 0;
	}
}
