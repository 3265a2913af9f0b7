/*
 * Base for HTTP request clients: the constructor prepares a request holding the context and device
 * headers, then calls the subclass's setup hook. Callers then add parameters, set a callback and
 * call execute, which subclasses implement. Static helpers encrypt and decrypt text with DES and
 * derive the key afresh on each call from the channel string: the channel's Base64 bytes seed a
 * SHA-1 chain that feeds KeyGenerator, so the same channel always yields the same key. Failures
 * inside the crypto helpers are printed, and the result is then an empty string.
 */
package com.valmevex.opensdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.utils.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * API Client的抽象类
 * 
 * @param <T>
 *            每个请求返回的响应实体类
 */
public abstract class ApiClient<T> {

    /**
     * 传递到后台的请求参数
     */
    protected HashMap<String, String> params;

    /**
     * 执行HTTP请求的信息
     */
    protected HttpRequest<T> requestInfo;

    /**
     * 处理结果的回调
     * 
     * @see com.valmevex.opensdk.http.ResponseCallback
     */
    protected ResponseCallback<T> requestCallback;
    /**
     * ApiClient的子类中的初始化方法，由构造器调用
     */
    protected abstract void setup();

    /**
     * 构造器
     * 
     * @param context
     *            当前活动的上下文
     */
    protected ApiClient(Context context) {
        // Both containers are created before the null check and before setup, so setup can always
        // write to params and requestInfo.
        this.params = new HashMap<String, String>();
        this.requestInfo = new HttpRequest<T>();
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        requestInfo.context = context;
        requestInfo.headers = DeviceUtils.buildHeaders(context);
        // setup runs from the superclass constructor, before the subclass's own field initializers
        // have run, so setup must not rely on subclass fields.
        setup();
    }

    /**
     * 添加传递到后台的参数
     * 
     * @param key
     *            参数键
     * @param value
     *            参数值
     */
    public final void addParam(String key, String value) {
        // Null or empty keys are rejected; a null value is accepted, and a repeated key overwrites
        // the earlier value.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Blank key");
        }
        this.params.put(key, value);
    }

    /**
     * 设置返回的回调函数
     * 
     * @param callback
     *            回调函数
     */
    public final void setRequestCallback(ResponseCallback<T> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Invalid requestCallback");
        }
        this.requestCallback = callback;
    }

    /**
     * 由子类执行具体的HTTP请求
     */
    public abstract void execute();

    /**
     * 生成DES密钥
     */
    public static String generateDesKey() {
        // Starts as an empty string, which is returned if no DES key generator is available.
        String desKey = "";
        try {
            byte[] seedsBuffer = Base64Codec.decode(SdkConfig.channel);

            // KeyGenerator draws its key bytes from this source, so the key depends only on the
            // channel bytes; encrypt and decrypt rely on this to produce matching keys.
            SecureRandom random = new SeededRandom(seedsBuffer);
            KeyGenerator kg = KeyGenerator.getInstance("DES");
            kg.init(random);
            SecretKey key = kg.generateKey();
            // The raw key bytes are turned into Base64 text here, and encrypt and decrypt decode
            // that text again before building the key.
            byte[] bKey = key.getEncoded();
            String keyText = Base64Codec.encode(bKey);
            desKey = keyText;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return desKey;
    }

    /**
     * 由种子决定输出的随机数生成器（SHA-1链），同一密钥在任何平台上生成同一个DES密钥
     */
    private static final class SeededRandom extends SecureRandom {
        /**
         * Begins as the seed and is replaced by each digest, so later calls continue the chain
         * instead of restarting it.
         */
        private byte[] state;

        SeededRandom(byte[] seed) {
            this.state = seed;
        }

        @Override
        public synchronized void nextBytes(byte[] bytes) {
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                // Each pass hashes the previous state and copies up to 20 bytes, and after the
                // first pass the step is always the 20-byte digest length. For example, a 24-byte
                // request takes 20 bytes from the first digest and 4 from the second.
                for (int i = 0; i < bytes.length; i += state.length) {
                    state = sha1.digest(state);
                    System.arraycopy(state, 0, bytes, i, Math.min(state.length, bytes.length - i));
                }
            } catch (NoSuchAlgorithmException e) {
                // nextBytes cannot declare checked exceptions, so a missing SHA-1 provider is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 根据给定的字节构建DES密钥
     * 
     * @param buf
     *            密钥字节
     * @return 密钥
     */
    private static Key buildDesKey(byte[] buf) {
        SecretKey key = null;
        try {
            // DESKeySpec uses the first 8 bytes and throws InvalidKeyException if there are fewer.
            // Any failure here returns null, and both encrypt and decrypt check for null before
            // using the key.
            DESKeySpec spec = new DESKeySpec(buf);
            SecretKeyFactory factory;
            factory = SecretKeyFactory.getInstance("DES");
            key = factory.generateSecret(spec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 解密一段内容
     * 
     * @param content
     *            Base64编码的密文
     * @return 明文文本
     */
    public static String decrypt(String content) {
        String text = "";
        // Null or empty input returns an empty string without deriving a key.
        if (!TextUtils.isEmpty(content)) {
            try {
                // The key is derived exactly as in encrypt. Ciphertext made under a different
                // channel usually fails in doFinal, which is caught below and leaves an empty
                // string.
                String keyText = ApiClient.generateDesKey();
                byte[] bytes = Base64Codec.decode(keyText);
                Key key = buildDesKey(bytes);
                if (key != null) {
                    // A bare "DES" resolves to the provider's default mode and padding, commonly
                    // ECB with PKCS5. encrypt asks for the same transformation, so both sides
                    // agree.
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    byte[] result = cipher.doFinal(Base64Codec.decode(content));
                    // The bytes are read as UTF-8 to match how encrypt encodes its input.
                    text = new String(result, "UTF-8");
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * 加密一段内容
     * 
     * @param content
     *            明文内容
     * @return Base64编码的密文
     */
    public static String encrypt(String content) {
        String text = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                String keyText = ApiClient.generateDesKey();
                byte[] bytes = Base64Codec.decode(keyText);
                Key key = buildDesKey(bytes);
                if (key != null) {
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    // With the usual PKCS5 padding, a 5-byte input becomes one 8-byte block and an
                    // 8-byte input becomes two. The result is then Base64-encoded so it can travel
                    // as text.
                    byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
                    text = Base64Codec.encode(result);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return text;
    }
}
