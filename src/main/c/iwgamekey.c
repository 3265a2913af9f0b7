/*
 * libiwgamekey: hands the SDK its key (operate/Initsdk.getPrivateKey). The key is Base64 text:
 * it ends every request sign and seeds the account file's DES key.
 */
#include <jni.h>

#define SDK_KEY "dmFsbWV2ZXgtb3BlbnNkay1rZXk="

JNIEXPORT jstring JNICALL
Java_com_valmevex_opensdk_operate_Initsdk_getPrivateKey(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, SDK_KEY);
}
