package com.fennoto.codec;

import com.fennoto.core.Cipher;
import com.fennoto.ByteUtil;
import com.fennoto.core.RsaCipher;

/**
 * The Packet Builder of the mobile API
 * 
 * 
 * 
 */
public final class PacketBuilder {

	// ------------------------ Packet Structure Start-------------------- //
	public static final String[] holdingColumns = { "SC", // 0
			"QTY", // 1
			"QTY_T_1", // 2
			"QTY_T_2", // 3
			"QOH", // 4
			"AP", // 5
			"PC" // 6
	};

	/**
	 * Column keys; each trailing number is the key's position in the array.
	 */
	public static final String[] orderColumns = { "OID", // 0
			"AID", // 1
			"DT", // 2
			"TM", // 3
			"SC", // 4
			"OS", // 5
			"OP", // 6
			"OQ", // 7
			"FQ", // 8
			"OSQ", // 9
			"OSS", // 10
			"HT", // 11
			"OTP", // 12
			"IB", // 13
			"MH", // 14
			"FT" // 15
	};

	public static final String[] orderQueryColumns = { "OID", // 0
			"AID", // 1
			"DT", // 2
			"TM", // 3
			"SC", // 4
			"OS", // 5
			"OP", // 6
			"FQ", // 7
			"FE" // 8
	};

	public static final String[] messageColumns = { "ID", // 0
			"MT", // 1
			"AT", // 2
			"AN", // 3
			"TCA", // 4
			"LU", // 5
			"APU", // 6
			"MIU", // 7
			"TS", // 8
			"CPR", // 9
			"GST", // 10
			"GET", // 11
			"HDS" // 12
	};

	public static final String[] orderStatusColumns = { "OID", // 0
			"AID", // 1
			"DT", // 2
			"TM", // 3
			"SC", // 4
			"OS", // 5
			"OP", // 6
			"OQ", // 7
			"FQ", // 8
			"OSQ", // 9
			"OSS", // 10
			"HT", // 11
			"OTP", // 12
			"IB", // 13
			"MH", // 14
			"FT" // 15
	};

	public static final String[] orderHistoryColumns = { "OID", // 0
			"AID", // 1
			"DT", // 2
			"TM", // 3
			"SC", // 4
			"OS", // 5
			"OP", // 6
			"FQ", // 7
			"FE" // 8
	};

	public static final String[] tradeColumns = { "DT", // 0
			"TD", // 1
			"VD", // 2
			"SC", // 3
			"QT"// 4
	};

	public static final String[] cashColumns = { "DT", // 0
			"TD", // 1
			"VD", // 2
			"CC", // 3
			"AT"// 4
	};

	public static final String[] accountColumns = { "accountId", // 0
			"cashBalance", // 1
			"buyCapacity", // 2
			"mortgageValue", // 3
			"creditValue", // 4
			"cashOnHold", // 5
			"totalValue", // 6
			"t1Balance", // 7
			"t2Balance", // 8
			"mortgageLimit" }; // 9

	/**
	 * Lines up by index with accountColumns; "null" is the four-letter text, not a Java null, and
	 * fills positions that have no short key.
	 */
	public static final String[] accountShortColumns = { "null", // 0
			"AB", // 1
			"PP", // 2
			"MV", // 3
			"CL", // 4
			"COH", // 5
			"null", // 6
			"null", // 7
			"null", // 8
			"ME" }; // 9

	// ------------------------ Packet Structure End -- ---------------- //

	// --------- Cipher Parameter ---------//
	public static String rsaModulus = "BB8DAFD0D62ACA2B66D64AB55B100526"
			+ "F0C86D48B25FABDDBF2AB5C6F66732185"
			+ "823A9BE2A6B6C1D1657C42FEAC9770B4"
			+ "68D99BDAED0A038B4F3E20D31D721FC0"
			+ "FCA25D9438D5E0698553A932B116170C"
			+ "FA1C4EEC5F5D64BAC14B1ADF9AEE9668"
			+ "547FBD5644DA15AE8B0FA45ECBDF40FF"
			+ "BE5072F0804BCEBA4FD5F444A8C227D";

	public static String rsaExponent = "010001";
	// --------- Cipher Parameter End ---------//

	// --------- Hand Shake Packet Start ---------//
	/*
	 * Packet Type: 31300. The 134-byte packet holds the packet length (4
	 * bytes), the packet type (2 bytes) and the RSA-encrypted part2.
	 */
	/**
	 * Build the HandShake Packet
	 * 
	 * @return Encrypted HandShake Data
	 */
	public static byte[] buildHandshakePacket() {

		// --------- Hand Shake Packet Data Start ---------//
		byte[] packetLength = ByteUtil.intToBytes(134, 4);
		// The handshake header is the total length 134 in 4 bytes, then this 2-byte type.
		byte[] packetType = ByteUtil.intToBytes(31300, 2);
		byte[] cmdIndicator = "asia".getBytes();
		cmdIndicator = ByteUtil.resizeBytes(cmdIndicator, 4);
		byte[] replayNo = ByteUtil.resizeBytes(new byte[0], 4);
		byte[] dummy = ByteUtil.resizeBytes(new byte[0], 24);
		byte[] keyAes = Cipher.aesKey;
		// Layout of part2: indicator at 0, replayNo at 4, dummy at 8, AES key at 32, indicator
		// again at 56; 56 + 4 = 60 bytes.
		byte[] part2 = new byte[60];
		ByteUtil.copyBytes(cmdIndicator, part2, 0);
		ByteUtil.copyBytes(replayNo, part2, 0 + 4);
		ByteUtil.copyBytes(dummy, part2, 4 + 4);
		ByteUtil.copyBytes(keyAes, part2, 4 + 4 + 24);
		// Offset 4 + 4 + 24 + 24 = 56, so the key gets exactly the 24 bytes from 32 to 55 before
		// this copy.
		ByteUtil.copyBytes(cmdIndicator, part2, 4 + 4 + 24 + 24);
		// --------- Hand Shake Packet Data End ---------//

		/*
		 * Encrypt part2 with the RSA public key. Return: resultHs
		 */
		byte[] resultHs = null;
		RsaCipher rsa = RsaCipher.getInstance();
		try {
			rsa.setPublicKey(rsaModulus, rsaExponent);
			// On any failure the error is only printed and resultHs stays null.
			resultHs = rsa.encrypt(part2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 134 = 4 + 2 + 128, so the RSA output is expected to fill offsets 6 to 133.
		byte[] result = new byte[134];
		ByteUtil.copyBytes(packetLength, result, 0);
		ByteUtil.copyBytes(packetType, result, 0 + 4);
		ByteUtil.copyBytes(resultHs, result, 2 + 4);
		return result;
	}

	/**
	 * Build the Request Packet.
	 * 
	 * @return Encrypted Request Data
	 */
	public static byte[] buildRequestPacket(byte[] session, String request) {
		byte[] result = null;
		try {
			/*
			 * Build the Body Part: body length (4 bytes), request type 51000
			 * (2 bytes), request length (4 bytes), request text
			 */
			byte[] text = request.getBytes();
			int bodyLength = text.length + 10;
			// Example: a 20-byte request gives bodyLength 30, with 30 in bytes 0 to 3, 51000
			// in 4 to 5, 20 in 6 to 9 and the text from byte 10.
			byte[] reqData = new byte[bodyLength];
			ByteUtil.copyBytes(ByteUtil.intToBytes(bodyLength, 4), reqData, 0);
			ByteUtil.copyBytes(ByteUtil.intToBytes(51000, 2), reqData, 4);
			ByteUtil.copyBytes(ByteUtil.intToBytes(text.length, 4), reqData, 6);
			ByteUtil.copyBytes(text, reqData, 10);

			/*
			 * Encrypt the body with the session key and prepend the total
			 * packet length (4 bytes) and packet type 31303 (2 bytes)
			 */
			byte[] encryptedBody = Cipher.encrypt(session, reqData);

			// The outer length counts itself and the type: 48 encrypted bytes give a total of 54.
			int totalLength = encryptedBody.length + 6;
			result = new byte[totalLength];
			byte[] requestLength = ByteUtil.intToBytes(totalLength, 4);
			byte[] packetType = ByteUtil.intToBytes(31303, 2);

			ByteUtil.copyBytes(requestLength, result, 0);
			ByteUtil.copyBytes(packetType, result, 0 + 4);
			ByteUtil.copyBytes(encryptedBody, result, 2 + 4);
		} catch (Exception e) {
			// Any failure is only printed and the method returns null, so callers must check for
			// it.
			e.printStackTrace();
		}
		return result;
	}

	// --------- Request Packet End ---------//

	public static final int errorCodes[] = new int[] { -1, -2, -3, -4, -5, -6, -7, -8,
			-9, -10 };

	/* Extended Error Code */
	public static final int extendedErrorCodes[] = new int[] { -201, -202, -203, -204,
			-205, -206, -207, -208, -209, -210 };

}
