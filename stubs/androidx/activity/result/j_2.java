package androidx.activity.result;

/**
 * Stand-in for AndroidX Activity's result owner; nothing of it is called.
 */
public class j_2 {
}
