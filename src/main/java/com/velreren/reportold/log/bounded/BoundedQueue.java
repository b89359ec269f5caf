/*
 * A blocking queue that evicts its oldest entries to make room, so put does not wait on its own
 * size limit.
 */
package com.velreren.reportold.log.bounded;

import java.util.concurrent.LinkedBlockingQueue;

public class BoundedQueue<E> extends LinkedBlockingQueue<E> {
    private int capacity;

    public BoundedQueue(int maxSize) {
        this.capacity = maxSize;
    }

    @Override
    public void put(E e)  {
    	try {
    		// Polls from the head until below the limit; with capacity 3 and 3 items queued, one
    		// is dropped before adding.
    		while (size() >= capacity) {
                poll();
            }
    		super.put(e);
    	} catch (InterruptedException e2) {
		    e2.printStackTrace();
		}
    }

}
