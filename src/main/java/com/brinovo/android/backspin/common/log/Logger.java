package com.brinovo.android.backspin.common.log;

import android.util.Log;

import com.brinovo.android.backspin.common.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Frontend for logging.
 * Formats the log and redirects it to Android's log. Also keeps a record of what has been logged
 * {@link #getLogEntries()}
 */
public abstract class Logger
{
    private static final String LOG_TAG_PREFIX = "BCKSPN";

    /**
     * All tags share this prefix, so filtering logcat by it catches every category.
     */
    private static final String LOG_TAG_FORMAT = LOG_TAG_PREFIX + " [%s]";

    private static final Class[] PARAM_STRING_STRING = {String.class, String.class};

    private static final Class[] PARAM_STRING_STRING_THROWABLE = {String.class, String.class, Throwable.class};

    private static boolean sActive = true;

    private static final List<LogEntry> sLogEntries = new ArrayList<>();

    private static DebugLevels sDebugLevelVisibility = DebugLevels.INFO;

    private static LogEntryListener sLogEntryListener;

    /**
     * Filled once by init() and only read afterwards. Keys are plain category names and values are
     * the padded "BCKSPN [...]" tags.
     */
    private static java.util.Map<String, String> sCategoriesFormatted = new HashMap<>();

    /**
     * Sets the minimum level of debug information that is logged
     * @param debugLevels the new level of debug information that should be logged
     */
    public static void setDebugLevelVisibility(final DebugLevels debugLevels)
    {
        // Applies immediately to all categories; messages already dropped by the earlier threshold
        // are not recovered.
        sDebugLevelVisibility = debugLevels;
    }

    /**
     * Enables or disables logging completely
     * @param active set to {@code true} to activate logging
     */
    public static void setActive(final boolean active)
    {
        // Turning logging off also stops recording entries and notifying the listener, not just
        // logcat output.
        sActive = active;
    }

    /**
     * When using log entries then make sure to call this method.
     */
    public static void init()
    {
        // Clearing is done under the same lock logInAndroid uses, so it cannot interleave with an
        // entry being added.
        synchronized(sLogEntries)
        {
            sLogEntries.clear();
        }

        initCategoryStrings();
    }

    /**
     * This method is responsible for calculating the tags that will be used as actual log tag.
     * It is triggered when {@link #init} is called.
     */

    private static void initCategoryStrings()
    {
        // Initialization happens only once per process. A second init() clears the entries but
        // keeps the existing tag map and logs a warning through the general logger.
        if(isAlreadyInitialized())
        {
            // This warning goes through the normal path, so it is recorded and shown only if
            // logging is active and WARN passes the current threshold.
            w("Logger categories already initialized");
            return;
        }

        // The tags must be read while the map is still empty, so each getTag() returns the raw
        // category name rather than an already formatted tag.
        List<String> categories = getListOfAllTags();
        fillMapWithFormattedTags(categories);
    }

    /**
     * Developer can check with this method if logger was already initialized
     * @return {@code true} if logger was already initialized
     */

    public static boolean isAlreadyInitialized()
    {
        // Initialized means the tag map has at least one entry; nothing else marks it.
        return !sCategoriesFormatted.isEmpty();
    }

    /**
     * @return list of all the tags from the available categories of the logger
     */
    public static List<String> getListOfAllTags()
    {
        List<String> categories = new ArrayList<>();

        // The general logger's own tag is added first because getClasses() lists only nested
        // classes, not Logger itself.
        categories.add(Logger.getTag());

        Class[] categoriesClasses = Logger.class.getClasses();

        for(Class category : categoriesClasses)
        {
            // Only direct nested subclasses of Logger count as categories. DebugVisualizer,
            // LogEntry, DebugLevels and LogEntryListener are skipped because their superclass is
            // not Logger.
            if(category.getSuperclass() == Logger.class)
            {
                Method method;

                try
                {
                    // getMethod resolves to the subclass's own static getTag(), so each category
                    // contributes the name it passes to getTagForCategory. Before the map is
                    // filled, getTagForCategory returns the raw category, so this list holds the
                    // plain names like "scan" or "nav".
                    method = category.getMethod("getTag");
                    // Static method, so null is passed as the target. Any exception is only
                    // printed and that category is left out of the list.
                    String tag = (String) method.invoke(null);
                    categories.add(tag);
                } catch(IllegalAccessException e)
                {
                    e.printStackTrace();
                } catch(InvocationTargetException e)
                {
                    e.printStackTrace();
                } catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return categories;
    }

    /**
     * Fills the map with the tags given to this method.
     * Every tag is padded so that all tag names fit to the length of the longest tag.
     * @param tags the tags to format and store.
     */
    private static void fillMapWithFormattedTags(final List<String> tags)
    {
        // Every tag is padded up to the longest category so all log tags have the same width. For
        // example, with "database" as the longest at 8 characters, "gps" gets 5 spaces shared
        // between both sides before being placed in "BCKSPN [%s]".
        int longest = StringUtil.getLengthOfLongestStringInList(tags);

        for(int i=0; i < tags.size();i++)
        {
            // Non-negative for every tag, since longest is the maximum length over the same list.
            int size = longest - tags.get(i).length();
            // Keys are the plain category names; values are the finished logcat tags.
            // getTagForCategory looks up by key and getCategoryFromTag searches the values.
            sCategoriesFormatted.put(tags.get(i), String.format(LOG_TAG_FORMAT, StringUtil.getStringWithSpacesOnBothSides(tags.get(i), size)));
        }
    }

    /**
     * @return the categories the logger supports
     */
    public static Collection<String> getCategories()
    {
        // This is the live key set of the map, not a copy; it is empty until init() has run.
        return sCategoriesFormatted.keySet();
    }

    /**
     * Searches the category whose formatted tag equals the given tag.
     * @param givenTag The tag that should be checked if it is contained in the map or not.
     * @return the category which contained the tag or null if it was not found.
     */

    public static String getCategoryFromTag(final String givenTag)
    {
        // This is a linear scan over all categories, comparing the full formatted tag including
        // padding and prefix. A tag that is not padded the same way will not match, and the method
        // returns null.
        for (java.util.Map.Entry<String, String> tagEntry : sCategoriesFormatted.entrySet())
        {
            String tag = tagEntry.getValue();

            if(tag.equals(givenTag))
            {
                return tagEntry.getKey();
            }
        }

        return null;
    }

    /**
     * @param category which will be used to search for the log tag that is associated with that category.
     * @return the log tag associated to the category string given in argument. If no log tag exists the category itself is returned.
     */
    public static String getTagForCategory(final String category)
    {
        // Before init() the map is empty, so every logger logs under its bare category name, such
        // as "scan", without the prefix or padding.
        String tag = sCategoriesFormatted.get(category);

        if(tag == null) // tag not found in map
        {
            tag = category;
        }

        return tag;
    }

    /**
     * By calling this method the logger will forward the tag and message to android log.
     * @param debugLevels the level of importance that the log will be given in android's logcat
     * @param tag the tag that will be used in logcat.
     * @param message the message that will be printed which describes what has happened in the code.
     */
    private static void logTagMessage(final DebugLevels debugLevels, final String tag, final String message)
    {
        // The parameter type array has to match the number and types of params so that reflection
        // picks the two-argument Log overload.
        logInAndroid(debugLevels, PARAM_STRING_STRING, tag, message);
    }

    /**
     *
     * @param debugLevels debugLevels the level of importance that the log will be given in android's logcat
     * @param tag tag the tag that will be used in logcat.
     * @param message the message that will be printed which describes what has happened in the code.
     * @param throwable the throwable that should be logged.
     */
    private static void logMessageThrowable(final DebugLevels debugLevels, final String tag, final String message, final Throwable throwable)
    {
        // The three-argument signature selects the Log overload that also prints the throwable.
        logInAndroid(debugLevels, PARAM_STRING_STRING_THROWABLE, tag, message, throwable);
    }

    // Records the entry and invokes the matching android.util.Log method by reflection.
    private static void logInAndroid(final DebugLevels debugLevels, final Class[] stringParam, final Object... params)
    {
        // When inactive, nothing is recorded, the listener is not called and logcat gets nothing.
        if (sActive)
        {
            // Only levels whose value is at or above the visibility threshold pass. With the
            // default INFO (2), VERBOSE (0) and DEBUG (1) calls are neither recorded nor sent to
            // logcat.
            if (debugLevels.getValue() >= sDebugLevelVisibility.getValue())
            {
                // The entry is stored and the listener is told while holding the sLogEntries lock,
                // so the listener runs under that lock and getLogEntries() or init() on another
                // thread waits until it returns.
                synchronized (sLogEntries)
                {
                    // params[0] is the tag and params[1] the message, so every caller must pass
                    // them in that order. A null message makes toString() throw here, before
                    // anything is recorded or printed.
                    LogEntry entry = new LogEntry(System.currentTimeMillis(), params[0].toString(), params[1].toString(), debugLevels);
                    // The list only grows; init() is the only place that clears it, so a long
                    // session keeps every entry that passed the level filter.
                    sLogEntries.add(entry);
                    if(sLogEntryListener != null)
                        sLogEntryListener.onNewEntry(entry);
                }

                try
                {
                    // The Log method is looked up by name from the level's string ("v", "d", "i",
                    // "w", "e") with the given parameter types, so each DebugLevels string must
                    // match a static android.util.Log method taking (String, String) or (String,
                    // String, Throwable). A mismatch lands in NoSuchMethodException and only
                    // prints a stack trace; the entry has already been recorded.
                    Method method = Log.class.getMethod(debugLevels.getString(), stringParam);
                    method.invoke(null, params);
                } catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                } catch(InvocationTargetException e)
                {
                    e.printStackTrace();
                } catch(IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These methods hide the ones in Logger, so each nested logger must declare its own set that
     * calls its own getTag(); an inherited call would log under the general tag.
     */
    public static void v(final String message)
    {
        logTagMessage(DebugLevels.VERBOSE, getTag(), message);
    }

    public static void v(final String message, final Throwable tr)
    {
        logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
    }

    public static void d(final String message)
    {
        logTagMessage(DebugLevels.DEBUG, getTag(), message);
    }

    public static void d(final String message, final Throwable tr)
    {
        logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
    }

    public static void i(final String message)
    {
        logTagMessage(DebugLevels.INFO, getTag(), message);
    }

    public static void i(final String message, final Throwable tr)
    {
        logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
    }

    public static void w(final String message)
    {
        logTagMessage(DebugLevels.WARN, getTag(), message);
    }

    public static void w(final String message, final Throwable tr)
    {
        logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
    }

    public static void e(final String message)
    {
        logTagMessage(DebugLevels.ERROR, getTag(), message);
    }

    public static void e(final String message, final Throwable tr)
    {
        logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
    }

    /**
     * Logger which has a tag which refers to a category named "general"
     * @return the generated tag which as TAG for android's logcat
     */
    public static String getTag()
    {
        // This uses category "general". If it is called before init(), the tag is just "general".
        return getTagForCategory("general");
    }

    public static void setLogEntryListener(final LogEntryListener logEntryListener)
    {
        // There is only one listener slot, so a new one replaces the previous. Passing null turns
        // notifications off.
        sLogEntryListener = logEntryListener;
    }

    public static class Scan extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }


        public static String getTag()
        {
            // Before init() this returns the plain "scan". Afterwards it returns the padded,
            // prefixed tag stored for it.
            return getTagForCategory("scan");
        }
    }

    public static class Assets extends Logger
    {

        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("assets");
        }
    }

    public static class Sensor extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("sensor");
        }
    }

    public static class Zone extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("zone");
        }
    }

    public static class Stopwatch extends Logger
    {
        /**
         * Neither stopwatch map is synchronized, so start, stop, lap and add are meant for one
         * thread at a time.
         */
        private static java.util.Map<String, Long> mStopwatchTimestamps = new HashMap<>();

        private static java.util.Map<String, Long> mStopwatchTimes = new HashMap<>();

        public static String getTag()
        {
            // This category is part of the padding computation like the others, because Stopwatch
            // is a direct subclass of Logger.
            return getTagForCategory("stopwatch");
        }

        public static void start(final String key)
        {
            // Starting a key that is already running overwrites its start time, so the earlier
            // start is lost.
            mStopwatchTimestamps.put(key, System.currentTimeMillis());
        }

        public static void stop(final String key)
        {
            // A stop without a matching start only warns and leaves both maps unchanged.
            if (!mStopwatchTimestamps.containsKey(key))
            {
                logTagMessage(DebugLevels.WARN, getTag(), "no stopwatch to stop for key: " + key);
                return;
            }
            // The elapsed time is logged at INFO, so it is hidden when the threshold is above
            // INFO.
            lap(key);
            mStopwatchTimestamps.remove(key);
        }

        public static void lap(final String key)
        {
            // Elapsed time since start; lap leaves the start time in place, so repeated laps keep
            // measuring from the same start.
            long diff = getDifferenceToNow(key);
            logTagMessage(DebugLevels.INFO, getTag(), key + " took: " + diff + "ms");
        }

        public static void add(final String key)
        {
            // The warning text matches stop()'s even though this is add, so this message can come
            // from either method.
            if (!mStopwatchTimestamps.containsKey(key))
            {
                logTagMessage(DebugLevels.WARN, getTag(), "no stopwatch to stop for key: " + key);
                return;
            }
            final long diff = getDifferenceToNow(key);
            // Durations add up per key across start/add cycles. For example, runs of 120 ms and 80
            // ms leave 200 for that key. The sum is only stored and never logged here.
            if (mStopwatchTimes.containsKey(key))
            {
                mStopwatchTimes.put(key, mStopwatchTimes.get(key) + diff);
            }
            else
            {
                mStopwatchTimes.put(key, diff);
            }
            // stop() logs the single run and removes the start time, so the next add for this key
            // needs a new start().
            stop(key);
        }

        private static long getDifferenceToNow(final String key)
        {
            if (!mStopwatchTimestamps.containsKey(key))
            {
                // Without a start time the difference is 0, so a lap on an unknown key logs "took:
                // 0ms" instead of warning.
                return 0;
            }
            final long startTime = mStopwatchTimestamps.get(key);
            final long stopTime = System.currentTimeMillis();
            return stopTime - startTime;
        }
    }

    public static class Map extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("map");
        }
    }

    public static class Navigation extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            // The category name here is "nav", not the class name; this string is the map key and
            // what getCategories() reports.
            return getTagForCategory("nav");
        }
    }

    public static class Database extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("database");
        }
    }

    public static class Proximity extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("proximity");
        }
    }

    public static class Notification extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            // The category name here is "notify", not the class name; callers of
            // getCategoryFromTag get "notify" back for this logger.
            return getTagForCategory("notify");
        }
    }

    public static class Position extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("position");
        }
    }

    public static class Network extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("network");
        }
    }

    public static class Analytics extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("analytics");
        }
    }

    public static class Gps extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("gps");
        }
    }

    public static class Utils extends Logger
    {
        /**
         * Logs a verbose message.
         * @param message message to be logged
         */
        public static void v(final String message)
        {
            logTagMessage(DebugLevels.VERBOSE, getTag(), message);
        }

        /**
         * Logs a verbose message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void v(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.VERBOSE, getTag(), message, tr);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         */
        public static void d(final String message)
        {
            logTagMessage(DebugLevels.DEBUG, getTag(), message);
        }

        /**
         * Logs a debug message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void d(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.DEBUG, getTag(), message, tr);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         */
        public static void i(final String message)
        {
            logTagMessage(DebugLevels.INFO, getTag(), message);
        }

        /**
         * Logs an info message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void i(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.INFO, getTag(), message, tr);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         */
        public static void w(final String message)
        {
            logTagMessage(DebugLevels.WARN, getTag(), message);
        }

        /**
         * Logs a warning message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void w(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.WARN, getTag(), message, tr);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         */
        public static void e(final String message)
        {
            logTagMessage(DebugLevels.ERROR, getTag(), message);
        }

        /**
         * Logs an error message.
         * @param message message to be logged
         * @param tr throwable to be logged
         */
        public static void e(final String message, final Throwable tr)
        {
            logMessageThrowable(DebugLevels.ERROR, getTag(), message, tr);
        }

        public static String getTag()
        {
            return getTagForCategory("utils");
        }
    }


    /**
     * The available debug levels.
     * Makes it easy to use high-level debug calls and translate them to their respective low-level calls in the Android Log
     */
    public enum DebugLevels
    {
        /**
         * The numbers set the order used by the visibility filter, with higher meaning more
         * severe. The strings must match the names of the android.util.Log methods that
         * logInAndroid calls.
         */
        VERBOSE(0, "v"), DEBUG(1, "d"), INFO(2, "i"), WARN(3, "w"), ERROR(4, "e");


        private int levelValue;

        private String levelString;

        DebugLevels(final int levelValue, final String levelString)
        {
            this.levelValue = levelValue;
            this.levelString = levelString;
        }

        public int getValue()
        {
            return levelValue;
        }

        public String getString()
        {
            return levelString;
        }

        /**
         * Returns null when no level has the given value; valid values are 0 to 4.
         */
        public static DebugLevels byValue(final int value)
        {
            for (DebugLevels debugLevel : values())
            {
                if (debugLevel.getValue() == value)
                {
                    return debugLevel;
                }
            }
            return null;
        }
    }

    public static class LogEntry
    {
        public long mTimestamp;

        /**
         * Holds the formatted logcat tag, padding and prefix included, not the plain category
         * name; getCategoryFromTag maps it back.
         */
        public String mModule;

        public String mMessage;

        public DebugLevels mLevel;

        /**
         * Entries are created only inside Logger, so the timestamp is always the time the call
         * passed the filter, in milliseconds since the epoch.
         */
        private LogEntry(final long timestamp, final String module, final String message, final DebugLevels level)
        {
            mTimestamp = timestamp;
            mModule = module;
            mMessage = message;
            mLevel = level;
        }

        public long getTimestamp()
        {
            return mTimestamp;
        }

        public String getModule()
        {
            return mModule;
        }

        public String getMessage()
        {
            return mMessage;
        }

        public DebugLevels getLevel()
        {
            return mLevel;
        }
    }

    public static List<LogEntry> getLogEntries()
    {
        synchronized (sLogEntries)
        {
            // A copy is returned under the lock, so callers can iterate it while other threads
            // keep logging.
            return new ArrayList<>(sLogEntries);
        }
    }

    public interface LogEntryListener
    {
        void onNewEntry(LogEntry logEntry);
    }

    public static class DebugVisualizer
    {
        /**
         * This is a plain ArrayList. Adding or removing a listener while post() is iterating,
         * including from inside a listener, throws ConcurrentModificationException.
         */
        private static List<DebugVisualizerListener> sDebugVisualizerListeners = new ArrayList<>();

        /**
         * Publish a message to the on screen debug visualization.
         * @param label Title of debug message.
         * @param message debug message.
         */
        public static void post(final String label, final String message)
        {
            // Nothing is stored; with no listeners registered the message is dropped, and neither
            // sActive nor the level threshold applies.
            notifyListeners(label, message);
        }

        private static void notifyListeners(final String label, final String message)
        {
            for(final DebugVisualizerListener debugVisualizerListener : sDebugVisualizerListeners)
            {
                debugVisualizerListener.onNewDebugVisualization(label, message);
            }
        }

        public static void addListener(final DebugVisualizerListener debugVisualizerListener)
        {
            // The same listener can be added twice and is then notified twice. remove() takes out
            // only one occurrence.
            sDebugVisualizerListeners.add(debugVisualizerListener);
        }

        public static void removeListener(final DebugVisualizerListener debugVisualizerListener)
        {
             sDebugVisualizerListeners.remove(debugVisualizerListener);
        }

        public interface DebugVisualizerListener
        {
            void onNewDebugVisualization(String label, String content);
        }
    }
}
