/*
 * Consumer loop that blocks on the queue, turns each byte-array item into a string and appends it
 * to a LogBuffer under a fixed log type, until its thread is interrupted.
 */
package com.velreren.reportold.log.linked;

import com.velreren.reportold.log.buffer.LogBuffer;

import java.util.concurrent.LinkedBlockingQueue;

public class LinkedQueueWorker<E> implements Runnable {

	private LinkedBlockingQueue<E> queue;
	private LogBuffer<E> buffer;
	private int logType;
	
	public LinkedQueueWorker(LinkedBlockingQueue<E> queue, LogBuffer<E> buffer, int logType) {
		this.queue = queue;
		this.buffer = buffer;
		this.logType = logType;
	}
	
	@Override
	public void run() {
		// Text written instead of any item that is not a byte array, so such items still produce a
		// line.
		byte [] errorLogByte = "LinkedBlockingQueue peek is not byte[]".getBytes();
        while (true) {
            try {
            	byte [] filelogbyte = errorLogByte;
            	E item = queue.take();// 每次从队列中读取一条日志，队列为空时阻塞等待
            	if (item instanceof byte[]){//防护一下，避免强转失败，发生异常
            		filelogbyte = (byte[]) item;
            	}
            	
                // Decoded with the platform default charset.
                String log = new String(filelogbyte);
                buffer.append(log, logType);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interruption ends the loop; lines still in the buffer are not flushed here.
                break;
            }
        }
	}

}
