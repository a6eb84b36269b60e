package com.lormevio.nets;

public class BlockingResult<T> {

	private T result ;
	private boolean done = false;

	public boolean isDone(){
		return done;
	}

	/**
	 * The flag is set before waking a waiter. notify wakes only one thread, and that thread must
	 * wait on this instance's monitor.
	 */
	public void complete(){
		done = true;
		synchronized (this) {
			this.notify();
		}
	}

	/** Keeps the value for getResult, then wakes the waiter as complete() does. */
	public void complete(T result){
		this.result = result;
		complete();
	}

	public T getResult(){
		return result;
	}
}
