/*
 * Appends text to log files on external storage or in the app cache, and reads or streams bounded
 * parts of those files back. writeLog picks a file name and a preference key by opType (0 log, 1
 * trace, 2 a third type) and gets the current file through getOrCreateLogFile. When that file
 * reaches the per-file limit from LogRecordSetting, writeLog copies the file's tail into a new
 * timestamped file, deletes the old file and appends to the new one. Each file's current path is
 * kept in PreferenceHelper under its key, so later calls keep writing to the same file. The static
 * synchronized methods share the class lock, so writes, flushes, recursive deletes and writeFileTo
 * run one at a time.
 */
package com.velreren.report.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.velreren.report.setting.LogRecordSetting;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FileHelper {
	
	// 向文件中写入记录
	public static synchronized boolean writeLog(Context mContext,
			CharSequence logString, int opType) {

		String key = "";
		String name = "";

		// The same opType-to-name/key mapping appears in getLogFileByType; both must change
		// together or writes and reads will target different files.
		switch (opType) {
		case 0:
			name = "log.txt";
			key = "LOG_TXT_FILE_PATH";
			break;
		case 1:
			name = "trace.txt";
			key = "TRACE_TXT_FILE_PATH";
			break;
		case 2:
			name = "iqiyiLog.txt";
			key = "IQIYI_TXT_FILE_PATH";
			break;
		}
		// 如果合并这个方法，是否要先确定类型。即哪种日志文件？
		File logTxtFile = getOrCreateLogFile(mContext, name, key);
		// copyFile is the file actually appended to; it switches to the new file only when the
		// rollover below happens.
		File copyFile = logTxtFile;
		if (null == logTxtFile) {
			Log.v("LogRecord/FileHelper", "FileHelper.getLogFile is null");
			return false;
		}
		// 判断这个文件的大小，如果过大，则转移到另一个文件
		if ((logTxtFile.length() >= LogRecordSetting
				.getEachRecordFileMaxSize(mContext))) {
			// createLogFile gives the new file a timestamp prefix and stores its path under key,
			// so the next getOrCreateLogFile call returns it instead of the deleted file.
			File createTxtFile = createLogFile(name, mContext, key);
			long start = System.currentTimeMillis(); // 时间戳(毫秒)
			// Only the tail is carried over: a 10 MB file with the 2 MB logcat upload limit keeps
			// its last 2 MB, starting at offset 8 MB.
			readFromOldFile(logTxtFile, createTxtFile, opType, mContext);
			Log.v("LogRecord/FileHelper", "readFromOldFile cost time = "
					+ (System.currentTimeMillis() - start));
			// The old file is deleted only after the copy, because it is the source that
			// readFromOldFile reads from.
			boolean deleSuccess = deleteRecursively(logTxtFile);
			copyFile = createTxtFile;
			Log.v("LogRecord/FileHelper",
					"logTxtFile is more than requiredSize , and logTXrfile has delete "
							+ deleSuccess);
		}
		// 向文件中记录日志
		PrintStream ps = null;
		try {
			try {
				// The file is opened in append mode, so each call adds to its end; closing in
				// finally flushes the 4096-byte buffer.
				ps = new PrintStream(new BufferedOutputStream(
						new FileOutputStream(copyFile, true), 4096), true,
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (null != logString) {
				ps.print(logString);
			}
		} catch (FileNotFoundException e) {
			Log.v("LogRecord/FileHelper", "unexpected exception", e);
		} finally {
			if (null != ps) {
				ps.close();
			}
		}
		return false;
	}

	// 考虑老文件读多少的问题
	private static void readFromOldFile(File src, File dest, int opType,
			Context context) {
		// start is the byte offset where the kept tail begins: the file length minus the upload
		// limit for that opType. Any other opType leaves start at 0 and copies the whole file.
		long start = 0;
		if (opType == 0) {
			start = src.length()
					- LogRecordSetting.getUploadLogcatRecordMaxSize(context);
		} else if (opType == 1) {
			start = src.length()
					- LogRecordSetting.getTraceUploadRecordMaxSize(context);
		} else if (opType == 2) {
			start = src.length()
					- LogRecordSetting.getUploadRecordIQIYIMaxSize(context);
		}
		RandomAccessFile in = null;
		RandomAccessFile out = null;
		try {
			in = new RandomAccessFile(src, "r");
			out = new RandomAccessFile(dest, "rw");
			// Copies in 100 KB chunks from start to the end of src, writing from the beginning of
			// dest.
			in.seek(start);
			byte[] buf = new byte[100 * 1024];
			int i = in.read(buf);
			while (i != -1) {
				out.write(buf, 0, i);
				i = in.read(buf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != in) {
					in.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 读取文件部分内容 0 ：从文件头开始读取 1:从文件尾开始读取
	public static String readFileSegment(File file, long maxsize,
			int frontorLast) {
		StringBuilder builder = new StringBuilder();
		BufferedReader rd = null;
		RandomAccessFile raf = null;
		InputStreamReader read = null;
		Charset cs = Charset.forName("UTF-8");
		// IGNORE drops malformed bytes, so a multibyte UTF-8 character cut at the edge of the
		// mapped region is discarded instead of failing the decode.
		CharsetDecoder cd = cs.newDecoder().onMalformedInput(CodingErrorAction.IGNORE);
		String resultStr = null;
		if (null != file) {
			long filelen = file.length();
			Log.v("LogRecord/FileHelper", "sizebyte.length = " + file.length());
			try {
				// A file no larger than maxsize is returned whole, read line by line. Line
				// terminators become "\n" and each line, including the last, gets one, so the
				// result length can differ from the file's.
				if (filelen <= maxsize) {
					// 将整个文件送上
					read = new InputStreamReader(
							new FileInputStream(file), "UTF-8");
					rd = new BufferedReader(read);
					String line;
					while ((line = rd.readLine()) != null) {
						builder.append(line + "\n");
					}
					Log.v("LogRecord/FileHelper",
							"getAssignFile length = "
									+ builder.toString().length());
					return builder.toString();
				}
				// For a larger file, mode 1 maps the last maxsize bytes from offset filelen -
				// maxsize; a 5000-byte file with maxsize 2000 yields bytes 3000 to 4999.
				if (frontorLast == 1) {
					Log.v("LogRecord/FileHelper", " frontorLast =  1  read  last");
					raf = new RandomAccessFile(file, "rw");
					MappedByteBuffer buffer = raf.getChannel().map(
							FileChannel.MapMode.READ_WRITE,
							filelen - maxsize, maxsize);
					raf.close();
					raf.getChannel().close();
					resultStr = cd.decode(buffer).toString();
					// An empty decode result is returned as a single space rather than an empty
					// string.
					if (null == resultStr || resultStr.equals("")) {
						Log.v("LogRecord/FileHelper", " resultStr is null ");
						resultStr = " ";
					} else {
						Log.v("LogRecord/FileHelper", " resultStr.length = "
								+ resultStr.length());
					}
					return resultStr;
				} else if (frontorLast == 0) {
					Log.v("LogRecord/FileHelper", " frontorLast =  0  read  front");
					// 读取文件最前面的部分
					raf = new RandomAccessFile(file, "rw");
					MappedByteBuffer buffer = raf.getChannel().map(
							FileChannel.MapMode.READ_WRITE, 0, maxsize);
					raf.close();
					raf.getChannel().close();
					resultStr = cd.decode(buffer).toString();
					if (null == resultStr || resultStr.equals("")) {
						Log.v("LogRecord/FileHelper", " resultStr is null ");
						resultStr = " ";
					} else {
						Log.v("LogRecord/FileHelper", " resultStr.length = "
								+ resultStr.length());
					}
					Log.v("LogRecord/FileHelper", " resultStr = " + resultStr);
					return resultStr;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				try {
					if (null != rd) {
						rd.close();
					}
					if (null != raf) {
						raf.close();
					}
					if (null != read) {
						read.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returned for a null file, for an oversized file with a frontorLast other than 0 or 1, or
		// after a caught exception.
		return "EOF";
	}

	// 获取日志记录的目录
	public static File getRecordDir(Context context) {
		File sdDir = null;
		// External storage is used only while it is mounted; otherwise the app's cache directory
		// holds the logs.
		sdDir = isSdCardMounted() ? Environment.getExternalStorageDirectory()
				: context.getCacheDir();

		File temp = new File(sdDir, "qylogrecord");
		// The directory path is saved in preferences only on the call that creates the directory.
		if (!temp.exists()) {
			temp.mkdir();
			PreferenceHelper.getInstance(context).setString("qylogrecord",
					temp.toString());
		}
		return temp;
	}

	/**
	 * Prefixes fileName with the local date and time as year-month-day-hour-minute-second-. The
	 * year has four digits and every other field two. Calendar.MONTH is 0-based, hence the + 1.
	 * Two calls in the same second with the same name produce the same result.
	 */
	public static String buildFileName(String fileName) {
		Date oldDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(oldDate);
		DecimalFormat mFormat = new DecimalFormat("00");
		DecimalFormat mFormat1 = new DecimalFormat("0000");

		String year = mFormat1.format(calendar.get(Calendar.YEAR));
		String month = mFormat.format(calendar.get(Calendar.MONTH) + 1);
		String day = mFormat.format(calendar.get(Calendar.DATE));
		String hour = mFormat.format(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = mFormat.format(calendar.get(Calendar.MINUTE));
		String second = mFormat.format(calendar.get(Calendar.SECOND));

		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-").append(month).append("-").append(day)
				.append("-").append(hour).append("-").append(minute)
				.append("-").append(second).append("-");
		sb.append(fileName);
		return sb.toString();
	}

	public static File createLogFile(String fileName, Context context,
			String key) {
		File dir = getLogDir(context);
		File createTxtFile = new File(dir, buildFileName(fileName));
		try {
			// An existing file with this name is returned as is, and its path is not saved again
			// under key.
			if (!createTxtFile.exists()) {
				createTxtFile.createNewFile();
				Log.v("LogRecord/FileHelper", "new createTxtFile.getAbsolutePath() = "
						+ createTxtFile.getAbsolutePath());
				PreferenceHelper.getInstance(context).setString(key,
						createTxtFile.getAbsolutePath());
			}
		} catch (IOException e) {
			// When creation fails, the method returns null.
			createTxtFile = null;
			Log.v("LogRecord/FileHelper", "couldn't create new file", e);
		}
		return createTxtFile;
	}

	// 获取所有存放Log记录文件的get 目录(包括下面的目录)
	public static File getLogDir(Context context) {
		return FileHelper.getRecordDir(context);
	}

	/**
	 * 创建文件（包括目录）创建失败则返回NULL
	 * 
	 * @return logFile
	 */
	// 拿到key对应的File对象(从Preference中取得)
	public static File getOrCreateLogFile(Context mContext, String name,
			String key) {
		String filePath = PreferenceHelper.getInstance(mContext)
				.getString(key, "");
		File logFile = new File(filePath);
		// The stored file is reused only while its path exists on disk. If it was removed, for
		// example by clearLogDir, a new timestamped file is created and its path stored under key.
		if (logFile.exists()) {
			return logFile;
		} else {
			return createLogFile(name, mContext, key);
		}
	}

	public static File getLogFileByType(Context mContext, int opType) {
		String key = "";
		String name = "";

		switch (opType) {
		case 0:
			name = "log.txt";
			key = "LOG_TXT_FILE_PATH";
			break;
		case 1:
			name = "trace.txt";
			key = "TRACE_TXT_FILE_PATH";
			break;
		case 2:
			name = "iqiyiLog.txt";
			key = "IQIYI_TXT_FILE_PATH";
			break;
		}
		return getOrCreateLogFile(mContext, name, key);
	}

	// 删除文件或目录
	public static synchronized boolean deleteRecursively(File f) {
		// A null argument counts as already deleted and returns true.
		if (f != null) {
			try {
				File[] files = f.listFiles();
				// listFiles returns null for a plain file or an unreadable path, which is then
				// deleted directly.
				if (null == files) {
					return f.delete();
				}
				// Stops at the first child that fails to delete and returns false, leaving the
				// remaining entries and the directory itself in place.
				for (File child : files) {
					if (child.isDirectory()) {
						if (!deleteRecursively(child)) {
							return false;
						}
					} else {
						if (!child.delete()) {
							return false;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return f.delete();

		}
		return true;
	}

	/**
	 * 清空Log记录文件目录
	 */
	public static boolean clearLogDir(Context context) {
		Log.v("LogRecord/FileHelper", "clearFileDir");
		File logDir = getLogDir(context);
		Log.v("LogRecord/FileHelper", logDir.getAbsolutePath());
		// getLogDir creates the directory if it is missing, so this is false only when that
		// creation failed.
		if (logDir.exists()) {
			return deleteRecursively(logDir);
		} else {
			return false;
		}
	}

	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public static long getAvailableSpace(String path) {
		// 计算路径所在分区的可用空间大小
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free space in bytes is available blocks times block size, multiplied as long; 1000
		// blocks of 4096 bytes give 4096000.
		return availableBlocks * blockSize;
	}
	public static synchronized void writeFileTo(File file, long maxsize,
			int frontorLast, OutputStream os) {
		RandomAccessFile raf = null;
		byte[] bytes = new byte[1024];
		if (null != file) {
			long filelen = file.length();
			Log.v("LogRecord/FileHelper", "sizebyte.length = " + file.length());
			try {
				if (filelen <= maxsize) {
					// The whole file is copied when it fits, and copyStream closes this input
					// stream.
					FileInputStream fileInput = new FileInputStream(file);
					copyStream(fileInput, os);
				} else {
					if (frontorLast == 1) {
						Log.v("LogRecord/FileHelper", " frontorLast =  1  read  last");
						raf = new RandomAccessFile(file, "rw");
						// Tail mode starts at filelen - maxsize and copies to the end, so exactly
						// the last maxsize bytes are written.
						raf.seek(filelen - maxsize);
						copyRemaining(raf, os);
					} else if (frontorLast == 0) {
						Log.v("LogRecord/FileHelper", " frontorLast =  0  read  front");
						raf = new RandomAccessFile(file, "rw");
						int len;
						try {
							// Front mode writes a 1024-byte chunk only while the file pointer
							// after the read is at most maxsize, so only whole chunks go out. With
							// maxsize 2500 the pointers are 1024 and 2048 (both written), then
							// 3072 (stop), giving 2048 bytes. os stays open for the caller.
							len = raf.read(bytes);
							while (len != -1
									&& raf.getFilePointer() <= maxsize) {
								os.write(bytes, 0, len);
								len = raf.read(bytes);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Encodes str as UTF-8 and writes it, returning the same stream so calls can be chained; write
	 * errors are only printed.
	 */
	public static OutputStream writeString(String str, OutputStream os) {
		byte[] data;
		try {
			data = str.getBytes("UTF-8");
			os.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return os;
	}

	/**
	 * Copies in 1024-byte chunks until end of stream. The input is closed on every path, and the
	 * output is left open and returned.
	 */
	public static OutputStream copyStream(InputStream istream,
			OutputStream ostream) {
		try {
			try {
				byte[] buffer = new byte[1024];
				int len = istream.read(buffer);
				while (len != -1) {
					ostream.write(buffer, 0, len);
					len = istream.read(buffer);
				}
				return ostream;
			} catch (IOException e) {
				e.printStackTrace();
				return ostream;
			}
		} finally {
			if (null != istream) {
				try {
					istream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies from raf's current file pointer to the end of the file; neither raf nor os is closed.
	 */
	public static void copyRemaining(RandomAccessFile raf, OutputStream os) {
		byte[] buffer = new byte[1024];
		int len;
		try {
			len = raf.read(buffer);
			while (len != -1) {
				os.write(buffer, 0, len);
				len = raf.read(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把StringBuffer中的数据写入到文件中，并清空StringBuffer
	 */
	public static synchronized void flushBuffer(Context mContext,
			StringBuffer mLogTXtFileBuffer, int opType) {
		// Null or empty buffers are skipped so no file is created or rolled over needlessly.
		// Clearing the buffer after writing keeps its text from being written twice.
		if (null == mLogTXtFileBuffer || mLogTXtFileBuffer.length() == 0) {
			return;
		}
		writeLog(mContext, mLogTXtFileBuffer.toString(), opType);
		mLogTXtFileBuffer.delete(0, mLogTXtFileBuffer.length());
	}
}
