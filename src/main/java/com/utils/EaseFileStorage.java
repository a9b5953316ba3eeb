/*
 * Keeps per-key cache files in a hidden folder at the root of external storage; each file is named
 * by its key plus the .cache suffix, and the writers and readers below share only that path.
 * Strings are stored as raw bytes in the platform default charset, and objects through Java
 * serialization. Each reader must match the writer used for the key: a string file passed to
 * readObjectFile fails to deserialize and yields null. I/O errors are printed and swallowed, so
 * callers see only a missing file or a null result.
 */
package com.utils;

import android.database.SQLException;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.Charset;

// For Writting Local Files

public class EaseFileStorage {

	
	/**
	 * Replaces the cache for keyId with responseData encoded in the default charset, which is the
	 * same charset readResponseFile decodes with.
	 */
	public static void writeResponseFile(String keyId, String responseData) {

		File direct = new File(Environment.getExternalStorageDirectory()+ "/.ConfirMR/");

		if (!direct.exists()) {
			if(direct.mkdir()); //directory is created;
		}

		File mediaFile = new File(Environment.getExternalStorageDirectory()
				+ "/.ConfirMR/" + keyId + ".cache");

		// Any earlier cache for the key is deleted before writing, so a write that then fails
		// leaves no file or a partial one instead of the old content.
		if (mediaFile != null && mediaFile.exists()) {
			mediaFile.delete();

		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mediaFile);
			
			byte[] bytes = responseData.getBytes(Charset.defaultCharset());
			
			fos.write(bytes);

		} catch (SQLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


	}
	
	
	/**
	 * Uses the same layout as writeResponseFile, but stores the serialized form of responseData. A
	 * value that is not Serializable makes serialize throw NotSerializableException, an
	 * IOException caught below. The empty file already opened stays behind, and readObjectFile
	 * later gets null for it.
	 */
	public static void writeObjectFile(String keyId, Object responseData) {
		
			File direct = null;
		
	try {
		direct = new File(Environment.getExternalStorageDirectory()
					+ "/.ConfirMR/");
	} catch (Exception e) {
			e.printStackTrace();
	}

		if (!direct.exists()) {
			
			if (direct.mkdir()); //directory is created;
		}

		File mediaFile = new File(Environment.getExternalStorageDirectory()
				+ "/.ConfirMR/" + keyId + ".cache");

		if (mediaFile != null && mediaFile.exists()) {
			mediaFile.delete();

		}

		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(mediaFile);
			
			byte[] bytes = serialize(responseData);
			
			fos.write(bytes);

		}  catch (SQLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


	}
	
	 public static byte[] serialize(Object obj) throws IOException {
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    ObjectOutputStream os = new ObjectOutputStream(out);
		    os.writeObject(obj);
		    return out.toByteArray();
		}
	 public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		    ByteArrayInputStream in = new ByteArrayInputStream(data);
		    ObjectInputStream is = new ObjectInputStream(in) {
		        // The folder is shared storage, so only the app's own stored classes and the
		        // java.lang and java.util types that they hold are read back.
		        @Override
		        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		            String name = desc.getName().replaceFirst("^\\[+L?", "").replace(";", "");
		            if (!name.matches("[ZBCSIJFD]|java\\.(lang|util)\\.[A-Z][\\w$]*|com\\.rallarix\\.confirmr\\..+"))
		                throw new InvalidClassException(desc.getName(), "not a stored class");
		            return super.resolveClass(desc);
		        }
		    };
		    // Reads one object graph; a class outside the allowed set raises InvalidClassException
		    // before it is resolved.
		    return is.readObject();
		}

	/**
	 * Returns the deserialized object for keyId, or null when the file is missing, cannot be read,
	 * or holds data that deserialize rejects.
	 */
	public static Object readObjectFile(String keyId) {
		byte[] bytes = null;
		try {
			 File mediaFile;

				mediaFile = new File(Environment.getExternalStorageDirectory()
						+ "/.ConfirMR/" + keyId + ".cache");
			 
			if (mediaFile.exists()) {

				InputStream is = new FileInputStream(
						Environment.getExternalStorageDirectory()
								+ "/.ConfirMR/" + keyId + ".cache");

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[1024 * 8];
				int bytesRead = 0;

				while ((bytesRead = is.read(b)) != -1) {
					bos.write(b, 0, bytesRead);
				}
				// bytes is set only after the whole file is read, so an error mid-read leaves it
				// null and the method returns null rather than a partial object.
				bytes = bos.toByteArray();

				is.close();

			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}


		if(bytes!=null)
		try {
			return deserialize(bytes);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
		return null;

}
	
	/**
	 * Returns the raw file content for keyId without decoding, or null when the file is missing or
	 * a read fails; an empty file gives an empty array.
	 */
	public static byte[] readByteArray(String keyId) {
		byte[] bytes = null;
		try {
			 File mediaFile;

				mediaFile = new File(Environment.getExternalStorageDirectory()
						+ "/.ConfirMR/" + keyId + ".cache");
			 
			if (mediaFile.exists()) {

				InputStream is = new FileInputStream(
						Environment.getExternalStorageDirectory()
								+ "/.ConfirMR/" + keyId + ".cache");

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[1024 * 8];
				int bytesRead = 0;

				while ((bytesRead = is.read(b)) != -1) {
					bos.write(b, 0, bytesRead);
				}
				bytes = bos.toByteArray();

				is.close();

			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}


		return bytes;

}

/**
 * Reads the file the same way as readByteArray and decodes it with the default charset, matching
 * writeResponseFile; null means the file is missing or unreadable.
 */
public static String readResponseFile(String keyId) {
	byte[] bytes = null;
	try {
		 File mediaFile;

			mediaFile = new File(Environment.getExternalStorageDirectory()
					+ "/.ConfirMR/" + keyId + ".cache");
		 
		if (mediaFile.exists()) {

			InputStream is = new FileInputStream(
					Environment.getExternalStorageDirectory()
							+ "/.ConfirMR/" + keyId + ".cache");

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024 * 8];
			int bytesRead = 0;

			while ((bytesRead = is.read(b)) != -1) {
				bos.write(b, 0, bytesRead);
			}
			bytes = bos.toByteArray();

			is.close();

		}
	} catch (IOException e) {
		
		e.printStackTrace();
	}


	if(bytes!=null)
	try {
		return new String(bytes);
	} catch (Exception e1) {
		e1.printStackTrace();
	}

	return null;

}


}
