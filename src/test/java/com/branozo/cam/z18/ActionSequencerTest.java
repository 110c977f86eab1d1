/*
 * Checks the stepping rules of ActionSequencer as the tests expect them: run executes steps in
 * order until one returns false, resume carries on with the step after it, and cancel makes later
 * resumes do nothing. Each step records its name in ran, suffixed " off main" when it runs off the
 * main looper, so comparing whole lists checks order, pauses and thread at once.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The step sequences behind the screens' buttons: a step answering false waits for a dialog button or a
 * device callback to resume (or cancel) it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSequencerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because one test calls resume from a separate thread.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    private ActionSequencer.Action step(final String name, final boolean goOn) {
        return new ActionSequencer.Action() {
            @Override
            public boolean execute() {
                ran.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
                return goOn;
            }
        };
    }

    @Test
    public void falsePausesUntilResumeWhichGoesOnWithTheNextStep() {
        ActionSequencer sequencer = new ActionSequencer();
        sequencer.run(context, step("ask", false), step("delete", true), step("close", true));
        // No looper idle is needed here: the steps up to the first false run inside run itself.
        assertEquals(List.of("ask"), ran);

        sequencer.resume();
        assertEquals(List.of("ask", "delete", "close"), ran);

        sequencer.resume();
        assertEquals("resume after the end runs nothing", List.of("ask", "delete", "close"), ran);
    }

    @Test
    public void cancelStopsForGood() {
        ActionSequencer sequencer = new ActionSequencer();
        sequencer.run(context, step("ask", false), step("delete", true));

        sequencer.cancel();
        sequencer.resume();
        // Idling drains anything the resume might have posted, so the unchanged list shows that
        // cancel held.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ask"), ran);
    }

    @Test
    public void resumeFromInsideTheRunningStepGoesOnOnceItReturns() {
        final ActionSequencer sequencer = new ActionSequencer();
        sequencer.run(context, step("first", true), new ActionSequencer.Action() {
            @Override
            public boolean execute() {
                // a callback that answers at once, before the step has returned false
                sequencer.resume();
                ran.add("answered");
                // This resume comes before the false it answers; the expected list shows it is not
                // lost, and "next" then pauses so "never" stays unrun.
                return false;
            }
        }, step("next", false), step("never", true));

        assertEquals(List.of("first", "answered", "next"), ran);
    }

    @Test
    public void resumeFromAnotherThreadRunsTheNextStepOnTheMainThread() throws Exception {
        final ActionSequencer sequencer = new ActionSequencer();
        sequencer.run(context, step("login", false), step("open panel", true));

        Thread callback = new Thread(new Runnable() {
            @Override
            public void run() {
                sequencer.resume();
            }
        });
        callback.start();
        callback.join(5000);
        // The thread has finished, yet the step still waits for the main looper.
        assertEquals("not before the main thread runs it", List.of("login"), ran);

        shadowOf(Looper.getMainLooper()).idle();
        // No " off main" suffix, so the step ran on the main thread.
        assertEquals(List.of("login", "open panel"), ran);
    }
}
