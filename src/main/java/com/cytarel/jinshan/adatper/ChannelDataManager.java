/*
 * Holds the app's global and per-channel settings, most of them stored as Base64 text of AES
 * ciphertext, and gives them back in plain text only when a caller passes the key string to a
 * getter. One lazily built instance, reached through getInstance, owns a map from channel id
 * strings to per-channel URL and key pairs, plus global values set in the constructor. Getters for
 * encrypted fields hand the stored text and the caller's key to the static decrypt, which returns
 * null on any failure. encrypt writes text in the same format that decrypt reads back.
 */
package com.cytarel.jinshan.adatper;

import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChannelDataManager {
    /**
     * Keyed by channel id strings ("1", "3", "15", "16", "17", "20"). It is filled only in the
     * constructor, so lookups never see it change after getInstance first returns.
     */
    private Map<String, ChannelConfig> m_channelConfig;
    /**
     * Holds Base64 ciphertext, not the value itself, like the other String fields here except
     * m_GAME_ID. Read it through its getter with the key.
     */
    private String m_secretAcccessKeyID;
    private String m_secretAccessKey;
    private double m_apiVersion;
    private String m_baseUrl;
    private String m_GAME_ID;
    private String m_WECHAT_APP_ID;
    private String m_APP_SECRET_WX;
    private String m_QQ_LOGIN_APP_ID;
    private int m_localEnviron;
    private String m_FaceBook_APP_ID;
    private String m_Google_APP_ID;

    /**
     * Returns null rather than throwing if the key has the wrong byte length or the stored text
     * fails to decode. A key of valid length but wrong value raises no error: CFB without padding
     * has no check, so the result is unreadable text rather than null.
     */
    public String getM_secretAcccessKeyID(String password){
        try {
            return this.decrypt(password,m_secretAcccessKeyID) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public String getM_secretAccessKey(String password){
        try {
            return this.decrypt(password,m_secretAccessKey) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The password argument is ignored, because api version, game id and environment are stored in
     * plain form and returned as they are.
     */
    public double getM_apiVersion(String password){
        return m_apiVersion;
    }

    public String getM_baseUrl(String password) {
        try {
            return this.decrypt(password,m_baseUrl) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public String getM_GAME_ID(String password) {
        return m_GAME_ID;
    }

    public String getM_WECHAT_APP_ID(String password) {
        try {
            return this.decrypt(password,m_WECHAT_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getM_APP_SECRET_WX(String password) {
        try {
            return this.decrypt(password,m_APP_SECRET_WX);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public String getM_QQ_LOGIN_APP_ID(String password) {
        try {
            return this.decrypt(password,m_QQ_LOGIN_APP_ID) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getM_localEnviron(String password) {
        return m_localEnviron;
    }

    public String getM_FaceBook_APP_ID(String password) {
        try {
            return this.decrypt(password,m_FaceBook_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public String getM_Google_APP_ID(String password) {
        try {
            return this.decrypt(password,m_Google_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    //private constructor to avoid client applications to use constructor
    private ChannelDataManager() {
        m_channelConfig = new HashMap<String, ChannelConfig>();

        // Each value is decoded again on every getter call, so no plain text is kept in the
        // object.
        m_secretAcccessKeyID = "FTS12HhvEYX0X8uzkU+KWUmq";
        m_secretAccessKey = "EDWhfx4uPALrAViyh6hMYnXsp6NKbEUVWid7FqnnizZM2A==";
        m_apiVersion = 1.0;
        m_baseUrl = "GSa4pfL4WtFkGfblyM7GWI1DvwVRRwfYVJWPk3qQ6F809zc=";
        // Stored in plain form, unlike the strings around it, so its getter does not call decrypt.
        m_GAME_ID="2";
        m_WECHAT_APP_ID ="Bir6s/znRYFkXOukzIWDS4An";
        m_APP_SECRET_WX="QTEqq//eNAZ8ZA20fNgRMx8zOrS6flKhv8q75As7JEa=";
        m_QQ_LOGIN_APP_ID="QGP95PniQ4Y4XA==";
        m_localEnviron=1;
        m_FaceBook_APP_ID="QGv/7P/hQYQwXu6ikYqE";
        m_Google_APP_ID="QGL+7fzuQoMyXeqimpDEWPIOzzEeFOyvhaBgNRcASFV3pHTe4c5Byzzpdthq53TadW/sSA8etks/r0wg31V5E0Zf+ptcCILM+A==";


        // The map key, not m_name, is what the per-channel getters match on.
        ChannelConfig h = new ChannelConfig();
        h.m_name = "HM_public";
        h.m_baseUrl = "GSa4pbvtWppiA7fjzM+bWOBmi55GgIOJITyo06VuodWBFq8psL+6KLxm";
        h.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
        h.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";
        m_channelConfig.put("1",h);

        ChannelConfig i = new ChannelConfig();
        i.m_name = "HM_clover";
        i.m_baseUrl = "GSa4pfL4WoQ4Xfakn4WbGbO49D+jGQo=";
        i.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
        i.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";
        m_channelConfig.put("3",i);

        ChannelConfig j = new ChannelConfig();
        j.m_name = "HM_taptap";
        j.m_baseUrl = "GSa4pbvtWppiA7fjzM+bWOBmi55GgIOJITyo06VuodWBFq8psL+6KLxm";
        j.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
        j.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";
        m_channelConfig.put("15",j);

        ChannelConfig k = new ChannelConfig();
        k.m_name = "HM_official";
        k.m_baseUrl = "GSa4pbvtWppiA7fjzM+bWOBmi55GgIOJITyo06VuodWBFq8psL+6KLxm";
        k.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
        k.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";
        m_channelConfig.put("16",k);

        ChannelConfig l = new ChannelConfig();
        l.m_name = "HM_outsource";
        l.m_baseUrl = "GSa4pbvtWppiA7fjzM+bWOBmi55GgIOJITyo06VuodWBFq8psL+6KLxm";
        l.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
        l.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";
        m_channelConfig.put("17",l);

        ChannelConfig m = new ChannelConfig();
        m.m_name = "HM_interior";
        m.m_baseUrl = "GSa4pbvtWppiA7fjzM+bWOBmi55GgIOJITyo06VuodWBFq8psL+6KLxm";
        m.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
        m.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";
        m_channelConfig.put("20",m);
    }

    //Singleton: unique instance for all application
    private static ChannelDataManager s_instance = null;

    //get the only object available
    public static ChannelDataManager getInstance() {
        // The instance is built on the first call and the same object is returned afterwards. The
        // private constructor makes this the only way to get one.
        if (s_instance == null) {
            s_instance = new ChannelDataManager();
        }

        return s_instance;
    }

    /**
     * Scans every entry and compares keys with equals, so the channel must match exactly: "15"
     * finds an entry, but "015" or " 15" does not. An unknown or null channel falls through to "",
     * while a found entry that fails to decrypt gives null, so callers can tell the two cases
     * apart.
     */
    public String GetSecretAcccessKeyID(String channel, String password) {
        try {
            Iterator it = m_channelConfig.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey().equals(channel)) {
                    return this.decrypt(password,((ChannelConfig) entry.getValue()).m_secretAcccessKeyID);
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Same lookup and return rules as GetSecretAcccessKeyID, but reads the secret key field.
     */
    public String GetSecretAcccessKey(String channel, String password) {
        try {
            Iterator it = m_channelConfig.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey().equals(channel)) {
                    return this.decrypt(password, ((ChannelConfig) entry.getValue()).m_secretAccessKey);
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup and return rules as GetSecretAcccessKeyID, but reads the channel's base URL.
     */
    public String GetBaseUrl(String channel, String password) {
        try {
            Iterator it = m_channelConfig.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey().equals(channel)) {
                    return this.decrypt(password, ((ChannelConfig) entry.getValue()).m_baseUrl);
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64.DEFAULT inserts line breaks, which decrypt's Base64.DEFAULT decoding accepts.
     */
    public static String encrypt(String key, String text) throws Exception{
            try {
                Cipher cipher = Cipher.getInstance(CipherMode);
                // encrypt and decrypt build this IV the same way, as a block-size array of 16
                // bytes for AES left at default values. Text from one therefore reads back through
                // the other when the same key is used.
                IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
                // key.getBytes() must give 16, 24 or 32 bytes for AES. A 16-character ASCII key
                // gives 16 bytes and AES-128, while an 8-character key makes init throw, which the
                // catch turns into a null return.
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                // With CFB and NoPadding the ciphertext is as long as the input. A 5-byte text
                // gives 5 bytes, which Base64 writes as 8 characters ending in one '='.
                byte[] encrypted = cipher.doFinal(text.getBytes());
                return Base64.encodeToString(encrypted, Base64.DEFAULT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
    }
    public static String decrypt(String key, String encrypted) throws Exception{
            try {
                // Decoding runs first, so malformed Base64 or a null encrypted string fails here
                // and ends in the null return before any cipher is made.
                byte[] encryptedBytes = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
                Cipher cipher = Cipher.getInstance(CipherMode);
                IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                // No padding or integrity check happens here, so a wrong key of valid length still
                // produces bytes instead of an exception.
                byte[] original = cipher.doFinal(encryptedBytes);
                // Bytes are read as UTF-8 whatever the platform default charset is. Bytes that are
                // not valid UTF-8 become replacement characters rather than an error.
                return new String(original , "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
    }
    /**
     * Shared by encrypt and decrypt. Changing it would make the strings stored in the constructor
     * unreadable.
     */
    private static final String CipherMode = "AES/CFB/NoPadding";
    /**
     * Holds one channel's values. Its URL and key fields hold ciphertext in the same Base64 form
     * as the outer fields, while m_name is plain.
     */
    private class ChannelConfig {
        public String m_name;
        public String m_baseUrl;
        public String m_secretAcccessKeyID;
        public String m_secretAccessKey;

        //default constructor
        public ChannelConfig() {
            // Fields start as empty strings rather than null. The constructor overwrites every one
            // of them for each channel it adds.
            m_name = "";
            m_baseUrl = "";
            m_secretAcccessKeyID = "";
            m_secretAccessKey = "";
        }
    }
}
