/*
 * Declares four static native calls, each passing a byte buffer and a length; the public
 * constructor throws RuntimeException.
 */
package android.device;

public class UFSMaster 
{
	public UFSMaster()
	{
		throw new RuntimeException("Stub!");
	}

	public static native int UfsSetFw(byte[] buf,int len);
	public static native int UfsGetFw(byte[] buf,int len);
	public static native int ReadRsvData(byte[] buf,int len,int from);
	public static native int WriteRsvData(byte[] buf,int len,int from);
}
