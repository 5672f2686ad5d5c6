/*
 * Stores one downloaded stream as a private app file and reads it back as an XML pull parser. The
 * file's modification time decides freshness: a file counts as fresh for 20 hours after its last
 * write. A failed write deletes whatever was partly written.
 */
package jp.co.weltalin.android.ysmarttool.remote.content.xml.cache;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class FileCache {
	private String fileName;
	private Context context;
	
	public FileCache(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}
	
	public void save(InputStream inputStream) {
		try {
			writeStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file so isFresh does not report it as fresh.
			delete2();
		}
		
	}

	private void writeStream(InputStream inputStream) throws IOException {
		try {
			// MODE_PRIVATE replaces any existing file with the same name.
			FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				int b;
				// Copies one byte at a time with no buffering.
				while ((b = inputStream.read()) != -1) {
					fileOutputStream.write(b);
				}
			} finally {
				fileOutputStream.close();
			}
		} finally {
			// The input stream is closed even when opening the output fails, so the caller must
			// not reuse it.
			inputStream.close();
		}
	}
	
	public boolean isFresh() {
		File file = new File(context.getFilesDir(), fileName);
		// A missing file counts as stale.
		if(!file.exists()){
			return false;
		}
		Date date = new Date(file.lastModified());
		return isRecent(date);
	}
	
	boolean isRecent(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Example: a file written at 10:00 stays fresh until 06:00 the next day.
		calendar.add(Calendar.HOUR, 20);
		Date later = calendar.getTime();
		// The comparison is strict, so a file exactly 20 hours old is stale.
		return new Date().getTime() < later.getTime();
	}

	public XmlPullParser openParser() {
		try {
			return createParser();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		
		// Reached on a missing file or a parser setup error; the new parser has no input set.
		return Xml.newPullParser();
	}
	
	private XmlPullParser createParser() throws FileNotFoundException, XmlPullParserException {
		FileInputStream fileInputStream = context.openFileInput(fileName);
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// The file is read as UTF-8, and the stream stays open for the parser.
		xmlPullParser.setInput(fileInputStream, "utf-8");
		return xmlPullParser;
	}

	public void delete2() {
		File delFile = new File(context.getFilesDir(), fileName);
		// The delete result is ignored, so a missing file is a no-op.
		delFile.delete();
	}
}
