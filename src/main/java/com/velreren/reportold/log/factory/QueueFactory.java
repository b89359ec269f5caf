/*
 * Creates the log queue chosen by the buffer mode: an unbounded LinkedBlockingQueue for LINKED, or
 * a BoundedQueue of the given size that drops the oldest item for CIRCULAR. enqueue and clear wrap
 * that queue. Any other mode leaves it null, and then both only write a Logcat message.
 */
package com.velreren.reportold.log.factory;

import android.util.Log;

import com.velreren.reportold.log.LogManager;
import com.velreren.reportold.log.bounded.BoundedQueue;

import java.util.concurrent.LinkedBlockingQueue;

public class QueueFactory<E> {
	
	private LinkedBlockingQueue<E> queue;
	
	public QueueFactory(LogManager.BufferMode type, int size) {
		Log.v("LogRecord/QueueFactory", "QueueManage , acmelogqueuetype = " + type);
		
        switch (type) {
            case LINKED:
            	queue = new LinkedBlockingQueue<E>();
                break;
            case CIRCULAR:
                queue = new BoundedQueue<E>(size);
                break;
            default:
                break;
        }
        
    }
	
	public LinkedBlockingQueue<E> getQueue() {
		return queue;
	}

	public void enqueue(E data) {
		if (queue == null) {
			Log.v("LogRecord/QueueFactory", "mLinkedBlockingQueue is null");
			return;
		}
		try {
			// A BoundedQueue evicts the oldest entry first instead of waiting for space.
			queue.put(data);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void clear() {
		if (queue == null) {
			Log.v("LogRecord/QueueFactory", "mLinkedBlockingQueue is null");
			return;
		}
		queue.clear();
	}
	
}
