// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
// The data of a deep link ("data=..."): AES-256 in CBC mode with PKCS#5 padding, a random IV put
// before the cipher text, the whole written in URL-safe Base64 without padding. The key is the
// SHA-256 of the pass phrase in the server folder's file deeplink.key (the stand-in's own; links
// made with encrypt).
package com.lanmenex.sdk;

import android.util.Base64;

import com.lanmenex.sdk.exceptions.OPGException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Aes256 {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private Aes256() {
    }

    public static String encrypt(String text) throws OPGException, GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, data, iv.length, sealed.length);
        return Base64.encodeToString(data, FLAGS);
    }

    /** Throws on data that is not Base64, too short, or not made with this key. */
    public static String decrypt(String data) throws OPGException, GeneralSecurityException {
        byte[] bytes = Base64.decode(data, FLAGS);
        if (bytes.length < 32) {
            throw new OPGException("Not a link's data");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(bytes, 0, 16));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws OPGException, GeneralSecurityException {
        try {
            byte[] phrase = Files.readAllBytes(new File(OPGSDK.serverDir(), "deeplink.key").toPath());
            String text = new String(phrase, StandardCharsets.UTF_8).trim();
            return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (IOException e) {
            throw new OPGException("No deep link key: " + e.getMessage());
        }
    }
}
