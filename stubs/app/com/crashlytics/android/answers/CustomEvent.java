// Stand-in for Crashlytics Answers' custom event (not served here).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
    public CustomEvent(String eventName) {
        put("name", eventName);
    }
}
