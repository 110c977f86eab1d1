/*
 * Wraps native cryptographic routines from the native-lib library. Each SE_ method forwards its
 * arguments to a private native method while holding one static lock, so calls from every instance
 * run one at a time. Per-instance ID bytes and key indexes sit in public fields, and the two ID
 * init methods fill the ID fields. SE_Init chooses a key file mode and SE_InitRandom seeds the
 * native generator. The AES, RSA, random and whitening methods then work on byte arrays that
 * callers supply.
 */
package com.LorvoZo;

public class SimpleEncryption {
    public static int AES128_KEY_INDEX_CREATED = 0x2000;
    public static int AES128_KEY_INDEX_PREDEFINED = 0;
    public static int RSA1024_KEY_INDEX_CREATED = 0x6000;
    public static int RSA1024_KEY_INDEX_PREDEFINED = 0x4000;

    public static String mDefaultPredefinedID1024 = "Peace cannot be kept by force; it can only be achieved by understanding." +
                                                    "Darkness cannot drive out darkness; only light can do...";

    /**
     * Static, so one lock is shared by all instances and their native calls never overlap.
     */
    private static final Object mOperationLock = new Object();

    public byte[] mMasterEncryptedID = null;
    public byte[] mSlaveEncryptedID = null;
    public byte[] mMasterRandomNumber72bit = null;
    public byte[] mSlaveRandomNumber72bit = null;

    public int mMasterAES128KeyIndex = -1;
    public int mSlaveAES128KeyIndex = -1;
    public int mMasterRSA1024KeyIndex = -1;
    public int mSlaveRSA1024KeyIndex = -1;

    public int mWhiteningSeed = 0x0;

    // Loads the 'native-lib' library when this class is initialized.
    static {
        // Runs once when the class is initialized; if the library cannot be found, loading fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    int mRandomSeedBase = 0x12345678;

    boolean mSimpleEncryptionOn = false;

    public void SE_Release() {

    }

    public boolean SE_Init(byte[] keyFileInResourceRAW) {
        // A null key file turns mSimpleEncryptionOn on and swaps in an empty array, so native code
        // never receives null; any supplied file turns the flag off. True is returned whatever
        // InitKeyFile reports.
        if (keyFileInResourceRAW == null) {
            mSimpleEncryptionOn = true;
            keyFileInResourceRAW = new byte[0];
        } else {
            mSimpleEncryptionOn = false;
        }

        synchronized (mOperationLock) {
            InitKeyFile(keyFileInResourceRAW, mSimpleEncryptionOn);
            return true;
        }
    }

    public boolean SE_InitRandom(int seed) {
        // Seed 0 means pick one from SimpleHelper.helperGetRandom; the chosen base is kept in
        // mRandomSeedBase before it reaches native code.
        if (seed == 0) {
            mRandomSeedBase = SimpleHelper.helperGetRandom();
        } else {
            mRandomSeedBase = seed;
        }

        synchronized (mOperationLock) {
            InitRandom(mRandomSeedBase);
            return true;
        }
    }

    public boolean SE_InitMasterEncryptedID(byte[] phoneID) {
        if (phoneID != null) {
            // The caller's array is cloned; without one, the ASCII bytes of
            // mDefaultPredefinedID1024 are used.
            mMasterEncryptedID = phoneID.clone();
        } else {
            mMasterEncryptedID = SimpleHelper.helperStringGetAsciiPrimitiveByteArray(mDefaultPredefinedID1024);
        }

        return true;
    }

    public boolean SE_InitSlaveEncryptedID(byte[] deviceID) {
        // No fallback here: a null deviceID throws NullPointerException.
        mSlaveEncryptedID = deviceID.clone();
        return true;
    }

    public int SE_Aes128SetKey(byte[] aes128Key) {
        synchronized (mOperationLock) {
            return Aes128SetKey(aes128Key);
        }
    }

    public boolean SE_Aes128Encryption(int keyIndex, byte[] commandText, int offset, int pageNumber) {
        synchronized (mOperationLock) {
            // Only a boolean comes back, so any encrypted output must reach the caller through the
            // commandText array passed with offset and pageNumber.
            return Aes128Encryption(keyIndex, commandText, offset, pageNumber);
        }
    }

    public boolean SE_Aes128Decryption(int keyIndex, byte[] commandText, int offset, int pageNumber) {
        synchronized (mOperationLock) {
            return Aes128Decryption(keyIndex, commandText, offset, pageNumber);
        }
    }

    public int SE_Rsa1024GenerateNewKeyPair() {
        synchronized (mOperationLock) {
            return Rsa1024GenerateNewKeyPair();
        }
    }

    public int SE_Rsa1024SetPublicKey(byte[] rsa1024Key) {
        synchronized (mOperationLock) {
            return Rsa1024SetPublicKey(rsa1024Key);
        }
    }

    public byte[] SE_Rsa1024GetPublicKey(int keyIndex) {
        synchronized (mOperationLock) {
            return Rsa1024GetPublicKey(keyIndex);
        }
    }

    public byte[] SE_Rsa1024Encryption(int keyIndex, byte[] commandText, int offset, int rsaSizeIn128Byte) {
        synchronized (mOperationLock) {
            return Rsa1024Encryption(keyIndex, commandText, offset, rsaSizeIn128Byte);
        }
    }

    public byte[] SE_Rsa1024Decryption(int keyIndex, byte[] commandText, int offset, int rsaSizeIn128Byte) {
        synchronized (mOperationLock) {
            return Rsa1024Decryption(keyIndex, commandText, offset, rsaSizeIn128Byte);
        }
    }

    public int SE_RandomNumberGenerator(int keyIndex, byte[] randomOutNumber) {
        synchronized (mOperationLock) {
            return RandomNumberGenerator(keyIndex, randomOutNumber);
        }
    }

    public int SE_RandomWhitening(int whiteningSeed, byte[] inOutCommandText, int length, int offset) {
        synchronized (mOperationLock) {
            // inOutCommandText is passed as the same array object, so native code works directly
            // on the caller's buffer.
            return RandomWhitening(whiteningSeed, inOutCommandText, length, offset);
        }
    }

    // load key file
    private native boolean InitKeyFile(byte[] keyFileInResourceRAW, boolean mSimpleEncryptionOn);

    // set random seed
    private native boolean InitRandom(int seed);

    // set aes 128bit
    private native int Aes128SetKey(byte[] aes128Key);

    private native boolean Aes128Encryption(int keyIndex, byte[] commandText, int offset, int pageNumber);

    private native boolean Aes128Decryption(int keyIndex, byte[] commandText, int offset, int pageNumber);

    // set rsa 1024
    private native int Rsa1024GenerateNewKeyPair();

    private native int Rsa1024SetPublicKey(byte[] rsa1024Key);

    private native byte[] Rsa1024GetPublicKey(int keyIndex);

    private native byte[] Rsa1024Encryption(int keyIndex, byte[] commandText, int offset, int rsaSizeIn128Byte);

    private native byte[] Rsa1024Decryption(int keyIndex, byte[] commandText, int offset, int rsaSizeIn128Byte);

    // random number utility
    private native int RandomNumberGenerator(int length, byte[] randomOut);

    // random whitening of messages
    private native int RandomWhitening(int inOutLength, byte[] inOutCommandText, int seed, int offset);
}
