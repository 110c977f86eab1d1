package com.branozo.cam.z18;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a list of actions one after the other on the UI thread. An action returning true lets the
 * next one run at once; an action returning false pauses the sequence until resume() is called,
 * which goes on with the action after the paused one, or until cancel(), which ends the sequence
 * for good. When the actions run out, the sequence simply ends.
 */
public class ActionSequencer {

	public interface Action {
		/**
		 * Returns true to go on with the next action, false to pause until resume() or cancel().
		 */
		boolean execute();
	}

	private Handler mHandler;
	private Action[] mActions;
	private int mNextAction;

	// True while an action's execute() is running, so a resume() from inside it is only noted.
	private boolean mExecuting;
	private boolean mResumeRequested;
	private boolean mPaused;
	/**
	 * Volatile since cancel() may come from any thread; it is checked before each action, so an
	 * action already running still finishes.
	 */
	private volatile boolean mCancelled;

	/**
	 * Called on the UI thread, this runs the actions up to the first one returning false before it
	 * returns; called on another thread, it posts them to the UI thread.
	 */
	public void run(Context context, Action... actions) {
		// Every run() restarts from the first action and undoes an earlier cancel().
		mHandler = new Handler(context.getMainLooper());
		mActions = actions;
		mNextAction = 0;
		mPaused = false;
		mCancelled = false;

		if (Looper.myLooper() == mHandler.getLooper()) {
			executeActions();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					executeActions();
				}
			});
		}
	}

	/**
	 * Goes on with the action after the paused one. Called from another thread, it is posted to
	 * the UI thread; called from inside the action being executed, the sequence goes on once that
	 * action has returned. Ignored after cancel() and when the sequence is not paused.
	 */
	public void resume() {
		if (mHandler == null)
			return;

		// Posting itself keeps the checks of mExecuting and mPaused on the UI thread, where
		// executeActions changes them.
		if (Looper.myLooper() != mHandler.getLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					resume();
				}
			});
			return;
		}

		if (mCancelled)
			return;

		if (mExecuting) {
			mResumeRequested = true;
			return;
		}

		if (!mPaused)
			return;

		mPaused = false;
		executeActions();
	}

	/**
	 * Ends the sequence: no further action runs, and later resume() calls are ignored.
	 */
	public void cancel() {
		mCancelled = true;
	}

	private void executeActions() {
		mExecuting = true;
		while (!mCancelled && mNextAction < mActions.length) {
			// Advanced before execute(), so resume() goes on after the paused action rather than
			// running it again.
			Action action = mActions[mNextAction++];
			// Cleared for each action, so a resume() noted during an earlier action cannot skip
			// this one's pause.
			mResumeRequested = false;
			if (!action.execute() && !mResumeRequested) {
				mPaused = true;
				break;
			}
		}
		mExecuting = false;
	}

}
