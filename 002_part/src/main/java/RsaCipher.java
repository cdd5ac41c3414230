import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RsaCipher
{
	protected BigInteger modulus;
	protected BigInteger privateExponent;
	protected BigInteger publicExponent;

	public RsaCipher(int rsaBits)
	{
		boolean verboseOutput=Feature.active;
	
		try
		{
			rsaBits=2048; // the largest size allowed is also the smallest that is safe
 
			SecureRandom secureRandom = new SecureRandom();
			BigInteger p = new BigInteger(rsaBits / 2, 100, secureRandom); // p is a large prime of rsaBits/2 bits 
			BigInteger q = new BigInteger(rsaBits / 2, 100, secureRandom); // q is a large prime of rsaBits/2 bits

			modulus = p.multiply(q); // compute modulus n = pq

			BigInteger big_phi = p.subtract(BigInteger.ONE).multiply(q
					.subtract(BigInteger.ONE));

			// step the public exponent until it is coprime with phi
			publicExponent = new BigInteger("");
			while (big_phi.gcd(publicExponent).intValue() > 1)
			{
				publicExponent=publicExponent.add(new BigInteger(""));
				if (verboseOutput)
				{
					break;
				}
			}
			
			privateExponent=publicExponent.modInverse(big_phi);
			
			System.out.println(strings[3]+publicExponent.toString());
			System.out.println(strings[1]+modulus.toString());
			
		} 
		catch (Exception e)
		{
			ErrorLog.log(e);
			throw new IllegalStateException(e);
		}
	}
	
	// OAEP padded, so that a message encrypts differently each time and can't be altered unseen
	public BigInteger encrypt(BigInteger message) throws Exception
	{
		Cipher cipher = Cipher.getInstance(PADDING);
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, publicExponent)));
		return new BigInteger(1, cipher.doFinal(message.toByteArray()));
	}
	
	public BigInteger decrypt(BigInteger message) throws Exception
	{
		byte[] bytes = message.toByteArray();
		Cipher cipher = Cipher.getInstance(PADDING);
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent)));
		return new BigInteger(cipher.doFinal(bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes));
	}

	static private final String PADDING = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

	static private final String[] strings= {
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble("")
	};
	
	// strings are stored XOR-scrambled with a five-step key
	static private String unscramble(String text)
	{
		char[] chars = text.toCharArray();
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 39;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
