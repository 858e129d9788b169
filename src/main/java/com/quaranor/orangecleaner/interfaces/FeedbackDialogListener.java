/*
 * Receives the name, subject and text that a feedback dialog collected.
 */
package com.quaranor.orangecleaner.interfaces;

public interface FeedbackDialogListener {
    void sendFeedback(String name, String subject, String text);
}
