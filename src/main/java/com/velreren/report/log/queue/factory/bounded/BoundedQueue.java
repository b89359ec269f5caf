/*
 * Keeps at most capacity entries in a LinkedBlockingQueue by discarding the oldest ones on each
 * put.
 */
package com.velreren.report.log.queue.factory.bounded;

import java.util.concurrent.LinkedBlockingQueue;

public class BoundedQueue<E> extends LinkedBlockingQueue<E> {

		  private int capacity;

		  // Constructor
		  public BoundedQueue(int capacity) {
		    this.capacity = capacity;
		  }

		  @Override
		  public void put(E entry) {
		    try {
		      // While no space left
		      while (this.size() >= this.capacity) {
		        poll();
		      }

		      // Put into queue
		      super.put(entry);
		    } catch (InterruptedException e) {
		    	e.printStackTrace();
		    }
		  }
		}
