/*
 * Stand-in for the game engine TW_DLL.dll, which can't be had here; it renders nothing.
 * On start it asks for packfilemap.pfm through FileDownloader and for journey.txt through
 * the canvas. Each frame it reports the key indexes and mouse buttons of the canvas's
 * JavaInputManager that turned pressed since the last frame, and once that the file arrived.
 */
#include <jni.h>
#include <stdio.h>

static jboolean g_bKeyState[256], g_bMouseState[3], g_bFileArrived;

static void Report( JNIEnv *env, const char *szMessage )
{
	jclass cReporter = (*env)->FindClass( env, "Reporter" );
	jmethodID mReport = (*env)->GetStaticMethodID( env, cReporter, "report", "(Ljava/lang/String;)V" );
	(*env)->CallStaticVoidMethod( env, cReporter, mReport, (*env)->NewStringUTF( env, szMessage ) );
}

JNIEXPORT void JNICALL Java_TWCanvas_EngineStart( JNIEnv *env, jobject oCanvas, jstring sCodeBase, jstring sJourneyName )
{
	char szURL[2048], szPath[2048];
	jclass cDownloader = (*env)->FindClass( env, "FileDownloader" );
	jmethodID mDownloadFile = (*env)->GetStaticMethodID( env, cDownloader, "DownloadFile", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V" );
	jclass cSystem = (*env)->FindClass( env, "java/lang/System" );
	jmethodID mGetProperty = (*env)->GetStaticMethodID( env, cSystem, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;" );
	jstring sTempDir = (*env)->CallStaticObjectMethod( env, cSystem, mGetProperty, (*env)->NewStringUTF( env, "java.io.tmpdir" ) );
	const char *szCodeBase = (*env)->GetStringUTFChars( env, sCodeBase, NULL );
	const char *szJourneyName = (*env)->GetStringUTFChars( env, sJourneyName, NULL );
	const char *szTempDir = (*env)->GetStringUTFChars( env, sTempDir, NULL );

	(*env)->CallStaticVoidMethod( env, cDownloader, mDownloadFile, sCodeBase, (*env)->NewStringUTF( env, "packfilemap.pfm" ), sJourneyName );

	snprintf( szURL, sizeof szURL, "%sjourney.txt", szCodeBase );
	snprintf( szPath, sizeof szPath, "%s/%s/journey.txt", szTempDir, szJourneyName );
	jmethodID mDownloadFileForEngine = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, oCanvas ), "DownloadFileForEngine", "(Ljava/lang/String;Ljava/lang/String;)V" );
	(*env)->CallVoidMethod( env, oCanvas, mDownloadFileForEngine, (*env)->NewStringUTF( env, szURL ), (*env)->NewStringUTF( env, szPath ) );

	(*env)->ReleaseStringUTFChars( env, sCodeBase, szCodeBase );
	(*env)->ReleaseStringUTFChars( env, sJourneyName, szJourneyName );
	(*env)->ReleaseStringUTFChars( env, sTempDir, szTempDir );
}

JNIEXPORT void JNICALL Java_TWCanvas_EngineUpdate( JNIEnv *env, jobject oCanvas )
{
	char szMessage[128];
	jboolean bKeyState[256], bMouseState[3];
	jclass cCanvas = (*env)->GetObjectClass( env, oCanvas );
	jobject oInput = (*env)->GetObjectField( env, oCanvas, (*env)->GetFieldID( env, cCanvas, "m_oInputManager", "LJavaInputManager;" ) );
	jclass cInput = (*env)->GetObjectClass( env, oInput );
	jobject aKeyState = (*env)->GetObjectField( env, oInput, (*env)->GetFieldID( env, cInput, "m_bKeyState", "[Z" ) );
	jobject aMouseState = (*env)->GetObjectField( env, oInput, (*env)->GetFieldID( env, cInput, "m_bMouseState", "[Z" ) );
	(*env)->GetBooleanArrayRegion( env, aKeyState, 0, 256, bKeyState );
	(*env)->GetBooleanArrayRegion( env, aMouseState, 0, 3, bMouseState );

	for( int i = 0; i < 256; i++ )
	{
		if( bKeyState[i] && !g_bKeyState[i] )
		{
			snprintf( szMessage, sizeof szMessage, "Engine: key %d pressed", i );
			Report( env, szMessage );
		}
		g_bKeyState[i] = bKeyState[i];
	}
	for( int i = 0; i < 3; i++ )
	{
		if( bMouseState[i] && !g_bMouseState[i] )
		{
			snprintf( szMessage, sizeof szMessage, "Engine: mouse button %d pressed at %d,%d", i,
				(*env)->GetIntField( env, oInput, (*env)->GetFieldID( env, cInput, "m_iMouseX", "I" ) ),
				(*env)->GetIntField( env, oInput, (*env)->GetFieldID( env, cInput, "m_iMouseY", "I" ) ) );
			Report( env, szMessage );
		}
		g_bMouseState[i] = bMouseState[i];
	}
	if( !g_bFileArrived && (*env)->GetBooleanField( env, oCanvas, (*env)->GetFieldID( env, cCanvas, "m_bDownloaderFileDownloaded", "Z" ) ) )
	{
		g_bFileArrived = JNI_TRUE;
		Report( env, "Engine: requested file arrived" );
	}
}
