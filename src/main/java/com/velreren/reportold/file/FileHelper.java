/*
 * Appends text to one of three rolling log files (type 0, 1 or 2) whose current paths are kept in
 * PrefStore under per-type keys, creating a timestamp-named file in the log directory when the
 * stored path has no file. When a file reaches the configured per-file maximum, appendToLogFile
 * copies its tail into a new file, deletes the old one and writes to the new one. readLogSegment
 * and writeLogSegment return or stream either the head or the tail of a file, capped at a byte
 * size. The other helpers copy streams, clear the log directory and query storage.
 * appendToLogFile, flushBuffer, deleteRecursively and writeLogSegment synchronize on the class, so
 * appends from different threads do not interleave with rotation.
 */
package com.velreren.reportold.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.velreren.reportold.config.RecordSetting;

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
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class FileHelper {
    public static synchronized boolean appendToLogFile(Context ctx, CharSequence text, int fileType) {
    	String fileName = "";
    	String pathKey = "";
    	// 0: logcat, 1: process trace, 2: iqiyi log
    	switch (fileType) {
        case 0:
        	fileName = "log.txt";
        	pathKey = "LOG_TXT_FILE_PATH";
			break;
			
        case 1:
        	fileName = "trace.txt";
        	pathKey = "TRACE_TXT_FILE_PATH";
			break;
			
        case 2:
        	fileName = "iqiyiLog.txt";
        	pathKey = "IQIYI_TXT_FILE_PATH";
			break;
    	}
        long start = 0;
        // Looks up the current file for this type, creating and recording a new one when the
        // stored path has no file. A null result means creation threw, and nothing is written.
        File logTxtFile = FileHelper.resolveLogFile(ctx,fileName,pathKey);
        if(logTxtFile!=null){
        	// Rotation keeps only the newest bytes. Example: with a 5 MB per-file maximum and a 1
        	// MB upload maximum for this type, a 5 MB file is replaced by a new file holding its
        	// last 1 MB, and the text is then appended to that new file.
        	if(logTxtFile.length()>=RecordSetting.getEachRecordFileMaxSize(ctx)){
        		// createLogFile also stores the new path under pathKey, so later calls resolve to
        		// it before the old file is even deleted.
        		File newTxtFile = createLogFile(fileName,ctx, pathKey);
        		start = System.currentTimeMillis();
        		readFromOldFile(fileType, logTxtFile, newTxtFile,ctx);
    			Log.v("LogRecord/FileHelper", "readFromOldFile cost time = "+(System.currentTimeMillis()-start));
    			boolean result = false;
    			result = FileHelper.deleteRecursively(logTxtFile);
    			logTxtFile = newTxtFile;
    			Log.v("LogRecord/FileHelper", "logTxtFile is more than requiredSize , and logTXrfile has delete "+result);
        	}
        }else{
        	Log.v("LogRecord/FileHelper","FileHelper.getLogFile is null");
        	return false;
        }
        
        PrintStream out = null;
        try {
            // Opens the file in append mode, UTF-8, with autoflush. The 4096-byte buffer is
            // emptied when the stream is closed in the finally block below.
            out = new PrintStream(new BufferedOutputStream(new FileOutputStream(logTxtFile, true), 4096), true,"UTF-8");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.v("LogRecord/FileHelper", "unexpected exception", e);
            return false;
        }

        try {
            // A null text appends nothing, though rotation above may already have run.
            if (text != null) {
                out.print(text);
            } 
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return false;
	}

	/**
	 * Copies oldTxtFile from offset addition to its end into newTxtFile in 100 KB chunks. addition
	 * is the file size minus the upload maximum for this fileType. Example: a 3,000,000-byte file
	 * with a 1,000,000-byte maximum gives addition 2,000,000, so 1,000,000 bytes are copied. An
	 * unknown fileType leaves addition at 0 and copies the whole file. The cut is a byte offset,
	 * so the copy can start mid-line. An I/O error is printed and leaves the new file with
	 * whatever was already written.
	 */
	private static void readFromOldFile(int fileType, File oldTxtFile, File newTxtFile,Context ctx) {
		long fileSizebyte = oldTxtFile.length();
		long addition = 0;
		if(fileType==0)
			addition = fileSizebyte - RecordSetting.getUploadLogcatRecordMaxSize(ctx);
		else if(fileType==1)
			addition = fileSizebyte - RecordSetting.getTraceUploadRecordMaxSize(ctx);
		else if(fileType==2)
			addition = fileSizebyte - RecordSetting.getUploadRecordIQIYIMaxSize(ctx);
        try {
        	//读
        	RandomAccessFile inFile = new RandomAccessFile(oldTxtFile,"r");
        	RandomAccessFile ouFile = new RandomAccessFile(newTxtFile,"rw");
			inFile.seek(addition);
        	byte[] bytes = new byte[1024*100];
        	int byteread = 0;
        	byteread = inFile.read(bytes);
        	while(byteread != -1){
        		ouFile.write(bytes, 0, byteread);
        		byteread = inFile.read(bytes);
        	}
        	inFile.close();
        	ouFile.close();
        } catch (Exception e) {
            e.printStackTrace();  
        }
	}
	
    /**
     * Returns the whole file when it is no larger than requireSize, read line by line with every
     * line ending in "\n". Otherwise it maps requireSize bytes from the start (frontorLast 0) or
     * the end (frontorLast 1) and decodes them as UTF-8, dropping malformed bytes such as a
     * character split at the cut. An empty decode yields a single space. A null file, any other
     * frontorLast, or an exception yields "EOF".
     */
    public static String readLogSegment(File oldFile,long requireSize ,int frontorLast) {
    	BufferedReader br  = null;
    	RandomAccessFile randomAccessFile =null;
    	InputStreamReader inputStreamReader = null;
    	CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.IGNORE);  
    	StringBuilder fileAllContent = new StringBuilder();
    	MappedByteBuffer byteBuffer = null;
    	CharBuffer charBuffer = null;
    	long fileSizebyte = 0;
		String resultStr = null;
    	if(oldFile!=null){
    		fileSizebyte = oldFile.length();
            Log.v("LogRecord/FileHelper","sizebyte.length = "+fileSizebyte);
    		//小于requiredSize
    		try {
    			if(fileSizebyte<=requireSize){
    				inputStreamReader=new InputStreamReader(new FileInputStream(oldFile),"UTF-8");
    				br=new BufferedReader(inputStreamReader);
    				String line = null;
    				 while((line=br.readLine())!=null){
    					 fileAllContent.append(line).append("\n");
    				 }
    				 Log.v("LogRecord/FileHelper","getAssignFile length = "+fileAllContent.toString().length());
    				 return fileAllContent.toString();
    			}else{
    				if(frontorLast==0){
    					Log.v("LogRecord/FileHelper"," frontorLast =  "+frontorLast+"  read  front");
    					//大于requiredSize，读开头requiredSize大小
    					randomAccessFile = new RandomAccessFile(oldFile,"rw");
    					byteBuffer = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, requireSize); 
    					randomAccessFile.close();
    					randomAccessFile.getChannel().close();
    					charBuffer = decoder.decode(byteBuffer);
    					resultStr = charBuffer.toString();
    					if(resultStr!=null&&!resultStr.equals("")){
    						Log.v("LogRecord/FileHelper"," resultStr.length = "+resultStr.length());
    					}else{
    						Log.v("LogRecord/FileHelper"," resultStr is null ");
    						resultStr=" ";
    					}
    					Log.v("LogRecord/FileHelper"," resultStr = "+resultStr);
    				}else if(frontorLast==1){
    					Log.v("LogRecord/FileHelper"," frontorLast =  "+frontorLast+"  read  last");
    					randomAccessFile = new RandomAccessFile(oldFile,"rw");
    					// The tail mapping starts at size minus requireSize. Example: a
    					// 10,000-byte file with requireSize 4,000 maps bytes 6,000 through 9,999.
    					byteBuffer = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, fileSizebyte-requireSize, requireSize); 
    					randomAccessFile.close();
    					randomAccessFile.getChannel().close();
    					charBuffer = decoder.decode(byteBuffer);
    					resultStr = charBuffer.toString();
    					if(resultStr!=null&&!resultStr.equals("")){
    						Log.v("LogRecord/FileHelper"," resultStr.length = "+resultStr.length());
    					}else{
    						Log.v("LogRecord/FileHelper"," resultStr is null ");
    						resultStr=" ";
    					}
    				}else{
    					return "EOF";
    				}
    				return resultStr;
    			}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				try {
					if(br != null){
						br.close();
					}
					if(randomAccessFile!=null){
						randomAccessFile.close();
					}
					if(inputStreamReader!=null){
						inputStreamReader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	}
		return "EOF";
    }
    
    /**
     * Places a fixed subdirectory under external storage when it is mounted, and otherwise under
     * the app cache directory, so the returned location follows the current card state. The path
     * goes into PrefStore only when this call creates the directory.
     */
    public static File getLogDir(final Context context) {
        File parentDir = null;
        if (isSdCardMounted()) {
            parentDir = Environment.getExternalStorageDirectory();
        } else {
            parentDir = context.getCacheDir();
        }

        File file = new File(parentDir, "qylogrecord");
        if (!file.exists()) {
            file.mkdir();
            PrefStore.create(context).putString("qylogrecord", file.toString());
        }
        
        return file;
    }

    /**
     * Prefixes fileName with the local time as zero-padded year-month-day-hour-minute-second
     * fields joined by dashes. Two calls in the same second produce the same name.
     */
    public static String buildLogFileName(String fileName) {
        Date date = new Date();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        StringBuilder sb = new StringBuilder();
        DecimalFormat df1 = new DecimalFormat("00");
        DecimalFormat df2 = new DecimalFormat("0000");
        String year = df2.format(gc.get(GregorianCalendar.YEAR));
        // Calendar months are 0-based, so 1 is added and January becomes 01.
        String month = df1.format(gc.get(GregorianCalendar.MONTH) + 1);
        String day = df1.format(gc.get(GregorianCalendar.DAY_OF_MONTH));
        String hour = df1.format(gc.get(GregorianCalendar.HOUR_OF_DAY));
        String min = df1.format(gc.get(GregorianCalendar.MINUTE));
        String sec = df1.format(gc.get(GregorianCalendar.SECOND));
        sb.append(year).append("-");
        sb.append(month).append("-");
        sb.append(day).append("-");
        sb.append(hour).append("-");
        sb.append(min).append("-");
        sb.append(sec).append("-");
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * Creates an empty file under the log directory and records its absolute path under pathKey.
     * If a file with the same timestamped name already exists, it is returned unchanged and the
     * key is not updated. Returns null only when file creation throws an IOException.
     */
    public static File createLogFile(String fileName,final Context context, String pathKey) {
    	File parentFile = resolveLogDir(context);
		File createTxtFile = new File(parentFile,buildLogFileName(fileName));
        try {
            if (!createTxtFile.exists()) {
            	createTxtFile.createNewFile();
            	Log.v("LogRecord/FileHelper","new createTxtFile.getAbsolutePath() = "+createTxtFile.getAbsolutePath());
            	PrefStore.create(context).putString(pathKey, createTxtFile.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.v("LogRecord/FileHelper", "couldn't create new file", e);
            createTxtFile = null;
        }
        return createTxtFile;
    }
    
    public static File resolveLogDir(final Context context) {
        return getLogDir(context);
    }
    
    /**
     * Returns the file at the path stored under pathKey, or a newly created and recorded file when
     * nothing exists at that path.
     */
    public static File resolveLogFile(Context ctx,String fileName,String pathKey) {
        PrefStore store = PrefStore.create(ctx);
        String recordLogFilePath = store.getString(pathKey, "");
        File logFile = new File(recordLogFilePath);
        if(logFile.exists()){
        }else{
        	logFile = createLogFile(fileName,ctx, pathKey);
        }
        return logFile;
    }
    
    /**
     * Does the same lookup as resolveLogFile, choosing the name and key from fileType with the
     * same mapping appendToLogFile uses.
     */
    public static File getLogFileByType(Context ctx,int fileType) {
    	String fileName = "";
    	String pathKey = "";
    	// 0: logcat, 1: process trace, 2: iqiyi log
    	switch (fileType) {
        case 0:
        	fileName = "log.txt";
        	pathKey = "LOG_TXT_FILE_PATH";
			break;
			
        case 1:
        	fileName = "trace.txt";
        	pathKey = "TRACE_TXT_FILE_PATH";
			break;
			
        case 2:
        	fileName = "iqiyiLog.txt";
        	pathKey = "IQIYI_TXT_FILE_PATH";
			break;
    	}
    	PrefStore store = PrefStore.create(ctx);
        String recordLogFilePath = store.getString(pathKey, "");
        File logFile = new File(recordLogFilePath);
        if(logFile.exists()){
        }else{
        	logFile = createLogFile(fileName,ctx, pathKey);
        }
        return logFile;
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * remaining entries in place. The argument itself is deleted last; a plain file has a null
     * listing and is deleted directly. A null argument counts as success.
     */
    public static synchronized boolean deleteRecursively(File dir) {
        if (dir == null) {
            return true;
        }
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        if (!deleteRecursively(file))
                            return false;
                    } else {
                        if (!file.delete())
                            return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return dir.delete();
    }

    /**
     * getLogDir creates the directory when it is missing, so this removes the directory with every
     * log file in it. The paths stored in PrefStore then name missing files, and resolveLogFile
     * creates fresh ones on next use.
     */
    public static boolean clearLogDir(Context context) {
        Log.v("LogRecord/FileHelper", "clearFileDir");
        File parentFile = resolveLogDir(context);
        Log.v("LogRecord/FileHelper", parentFile.getAbsolutePath());
        if (parentFile.exists()) {
        	return FileHelper.deleteRecursively(parentFile);
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // * Common operations for file system.
    // -----------------------------------------------------------------------
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Gives the bytes available to apps on the filesystem holding path, computed as available
     * blocks times block size. Both values are held as long before multiplying, so large volumes
     * do not overflow int.
     */
    @SuppressWarnings("deprecation")
	public static long getAvailableSpace(String path) {
        final StatFs stat = new StatFs(path);
        long availableBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        return availableBlocks*blockSize;
    }
    
    /**
     * Streams the whole file, its head or its tail to out as raw bytes without decoding. For the
     * head, it reads 1024-byte chunks and writes a chunk only while the file pointer after that
     * read is at most requireSize. Example: requireSize 2,500 writes 2,048 bytes. For the tail, it
     * seeks to size minus requireSize and copies to the end. Other frontorLast values write
     * nothing, and out is left open.
     */
    public static synchronized void writeLogSegment(File oldFile,long requireSize ,int frontorLast,OutputStream out) {
    	RandomAccessFile randomAccessFile =null;
    	long fileSizebyte = 0;
    		byte[] bs  =new byte[1024];
    		if(oldFile!=null){
        		fileSizebyte = oldFile.length();
                Log.v("LogRecord/FileHelper","sizebyte.length = "+fileSizebyte);
            		//小于requiredSize
            		try {
            			if(fileSizebyte<=requireSize){
            				copyStream(new FileInputStream(oldFile), out);
            			}else{
            				if(frontorLast==0){
            					Log.v("LogRecord/FileHelper"," frontorLast =  "+frontorLast+"  read  front");
            					randomAccessFile = new RandomAccessFile(oldFile,"rw");
            					int n = randomAccessFile.read(bs);
            					while(n!=-1&&randomAccessFile.getFilePointer()<=requireSize){
            						out.write(bs,0,n);
            						n = randomAccessFile.read(bs);
            					}
            				}else if(frontorLast==1){
            					Log.v("LogRecord/FileHelper"," frontorLast =  "+frontorLast+"  read  last");
            					randomAccessFile = new RandomAccessFile(oldFile,"rw");
            					randomAccessFile.seek(fileSizebyte-requireSize);
            					copyRemaining(randomAccessFile,out);
            				}
            			}
        			} catch (FileNotFoundException e) {
        				e.printStackTrace();
        			}catch (Exception e){
        				e.printStackTrace();
        			}finally {
        				try {
        					if(randomAccessFile!=null){
        						randomAccessFile.close();
        					}
        				} catch (IOException e) {
        					e.printStackTrace();
        				}
        			}
            	}
    }
    
    /**
     * Encodes str as UTF-8 and writes it to out, returning out for chaining. Write errors are
     * printed, not thrown.
     */
    public static OutputStream writeString(String str,OutputStream out){
    	try {
    		byte[] bytes = str.getBytes("UTF-8");
    		out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}   
    	return out;
    }
    
    /**
     * Copies in to its end in 1024-byte chunks and closes in in the finally block. It neither
     * flushes nor closes out.
     */
    public static OutputStream copyStream(InputStream in, OutputStream out) {
    	try {
    		byte[] bytes = new byte[1024];
        	int byteread = 0;
            byteread = in.read(bytes);
        	while(byteread != -1){
        		out.write(bytes, 0, byteread);
        		byteread = in.read(bytes);
        	}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}   
    	return out;
    }
    
    /**
     * Copies from the file's current pointer to its end. The caller positions the pointer
     * beforehand and closes the file afterwards.
     */
    public static void copyRemaining(RandomAccessFile randomAccessFile,
			OutputStream out) {
    	try {
    	byte[] bytes = new byte[1024];
    	int n = randomAccessFile.read(bytes);
    	while(n!=-1)
    	{
    		out.write(bytes,0,n);
    		n = randomAccessFile.read(bytes);
    	}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Appends the buffered text to the file for fileType, then empties the buffer so the same
     * StringBuffer can keep collecting. A null or empty buffer does nothing. The buffer is cleared
     * even when the append wrote nothing.
     */
    public static synchronized void flushBuffer(Context ctx,StringBuffer sb,int fileType){
    	String text = null;
    	if(sb==null||sb.length()==0)return;
    	text = sb.toString();
    	FileHelper.appendToLogFile(ctx,text,fileType);
    	sb.delete(0, sb.length());
    }

}
