package com.brinovo.android.backspin.common.utils.collection;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.utils.android.IntegerUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A helper class that provides utility functions for checking collections.
 */
public class CollectionUtil
{
    /**
     * Compares a list against another list to determine what the differences and additions are using the specified equality comparer.
     *
     * The add list is the items in the newItems that are not in the oldItems.
     * The remove list is the items in the oldItems that are not in the newItems.
     * @param oldItems The items that were there previously.
     * @param newItems The new items.
     * @param comparer The comparer that compares the objects to determine whether they are the same.
     * @param <T> The type to compare.
     *
     * @return The list of added and removed items.
     */
    public static <T> CompareResult<T> compare(List<T> oldItems, List<T> newItems, Comparer<T> comparer) {
        // Quadratic: each item is checked against every item of the other list. Order is kept,
        // e.g. old [1,2], new [2,3] gives added [3] and removed [1].
        List<T> addItems = new LinkedList<>();
        List<T> removeItems = new LinkedList<>();

        for (T oldItem : oldItems) {
            boolean found = false;

            for (T newItem : newItems) {
                if (comparer.match(oldItem, newItem)) {
                    found = true;
                    break;
                }
            }

            // An old item counts as kept if any new item matches it, so duplicates on either side
            // do not affect each other.
            if (!found)
                removeItems.add(oldItem);
        }

        for (T newItem : newItems) {
            boolean found = false;

            for (T oldItem : oldItems) {
                if (comparer.match(oldItem, newItem)) {
                    found = true;
                    break;
                }
            }

            if (!found)
                addItems.add(newItem);
        }

        return new CompareResult<>(addItems, removeItems);
    }

    /**
     * Checks if the collection is missing items or is null.
     *
     * @param collection The collection to check.
     *
     * @return True if the collection is null or empty, false otherwise.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        // A null collection is treated the same as an empty one.
        return collection == null || collection.size() == 0;
    }

    /**
     * The result has one entry per input element, in the same order. A null array is not accepted.
     */
    public static <T> String[] toStringArray(T[] in, StringSelector<T> selector) {
        String[] arr = new String[in.length];

        for (int i = 0; i < in.length; i++) {
            arr[i] = selector.select(in[i]);
        }

        return arr;
    }

    public static int[] toIntArray(List<Integer> list) {
        // A null list gives a null array rather than an empty one.
        if (list == null)
            return null;

        int[] array = new int[list.size()];

        for (int i = 0; i < list.size(); i++) {
            // Unboxing throws NullPointerException if the list holds a null element.
            array[i] = list.get(i);
        }

        return array;
    }

    public static <T> int[] toIntArray(List<T> list, IntSelector<T> selector) {
        if (list == null)
            return null;

        int[] array = new int[list.size()];

        for (int i = 0; i < list.size(); i++) {
            array[i] = selector.select(list.get(i));
        }

        return array;
    }

    public static float[] toFloatArray(List<Float> list) {
        if (list == null)
            return null;

        float[] array = new float[list.size()];

        for (int i = 0; i < list.size(); i++) {
            // A null element throws NullPointerException here.
            array[i] = list.get(i).floatValue();
        }

        return array;
    }

    /**
     * Joins a collection into a string.
     * @param collection The collection to join.
     * @param separator The separator to add between the items.
     * @param selector Selects the value to display from the item.
     * @param <T> The type of each item.
     *
     * @return The joined string.
     */
    public static <T> String join(Collection<T> collection, String separator, StringSelector<T> selector) {
        StringBuilder builder = new StringBuilder();
        Iterator<T> iter = collection.iterator();

        // The separator goes only between items, e.g. [a,b,c] with "," gives "a,b,c". An empty
        // collection gives "".
        while (iter.hasNext()) {
            builder.append(selector.select(iter.next()));

            if (!iter.hasNext()) {
                break;
            }

            builder.append(separator);
        }

        return builder.toString();
    }

    public static <T> String join(T[] arr, String separator, StringSelector<T> selector) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < arr.length; i++) {
            builder.append(selector.select(arr[i]));

            // Stop after the last element so there is no trailing separator.
            if (i + 1 == arr.length) {
                break;
            }

            builder.append(separator);
        }

        return builder.toString();
    }

    public static <T> T[] toArray(Class<T> clazz, List<? extends T> list) {
        // Array.newInstance gives an array whose runtime type is clazz, so the unchecked cast
        // holds.
        T[] array = (T[])Array.newInstance(clazz, list.size());

        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        return array;
    }

    public static <TArray extends TList, TList> List<TList> toList(Class<TList> clazz, TArray[] arr) {
        List<TList> list = new ArrayList<>();

        for (TArray item : arr) {
            list.add(item);
        }

        return list;
    }

    /**
     * An empty list passes, so the result is true.
     */
    public static <T> boolean all(List<? extends  T> items, All<T> criteria) {
        for (T item : items) {
            if (!criteria.isTrue(item)) {
                return false;
            }
        }

        return true;
    }

    public static <T> int replace(List<Object> list, T item, ReplaceWhere<T> predicate) {
        int index = -1;

        for (Object candidate : list) {
            // Null entries are skipped and never handed to the predicate. Only the first match is
            // replaced.
            if (candidate != null && predicate.match((T)candidate, item)) {
                index = list.indexOf(candidate);
                break;
            }
        }

        if (index >= 0) {
            list.set(index, item);
        }

        // The index of the replaced entry, or -1 if no entry matched and the list is unchanged.
        return index;
    }

    /**
     * The index of the first match, or -1 when none matches.
     */
    public static <T> int indexBy(List<T> list, Finder<T> criteria) {
        for (int i = 0; i < list.size(); i++) {
            if (criteria.match(list.get(i))) {
                return i;
            }
        }

        return -1;
    }

    public static <T> int indexBy(T[] list, Finder<T> criteria) {
        for (int i = 0; i < list.length; i++) {
            if (criteria.match(list[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Calculates the average of a list of integers.
     * @param nums The list of integers to calculate the average of.
     *
     * @return The average of the list of integers.
     */
    public static double average(Integer... nums)
    {
        // A null or empty input gives 0 rather than the NaN from dividing by zero.
        if(nums == null || nums.length == 0)
            return 0;

        // Summing as a double avoids int overflow, e.g. (1, 2) gives 1.5. A null element throws on
        // unboxing.
        double sum = 0;

        for(int i = 0; i < nums.length; i++)
            sum += nums[i];

        return sum / (double)nums.length;
    }

    /**
     * Filters a collection to the objects that match the specified criteria and returns it.
     * @param collection The collection to filter.
     * @param <T> The type of the item in the collection being enumerated.
     *
     * @return The results of the filtering.
     */
    public static <T> List<T> where(Collection<T> collection, @NonNull List<T> filteredData, Finder<T> criteria) {
        for (T item : collection) {
            if (criteria != null && criteria.match(item)) {
                filteredData.add(item);
            }
        }

        return filteredData;
    }

    /**
     * Finds the first item in the collection that matches the criteria and returns it.
     * @param collection The collection to search.
     * @param criteria The criteria to check for.
     * @param <T> The type of the item in the collection.
     *
     * @return The first item that matches the specified criteria, or null if no matching item was found.
     */
    public static <T> T find(Collection<T> collection, Finder<T> criteria) {
        // A null criteria gives null. A matching null item also gives null, so the two cases look
        // the same.
        for (T item : collection) {
            if (criteria != null && criteria.match(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Takes the specified number of items from the list and adds them to the output collection.
     * The result will contain the same number of elements or less if the element collection contains less than the specified count.
     *
     * @param count The number of items to take from the list.
     * @param sequence The list of items to take from.
     * @param output The collection to store items that were taken.
     * @param <T> The type of the items in the sequence.
     *
     * @return The collection of taken items.
     */
    public static <T> List<T> take(int count, List<T> sequence, @NonNull List<T> output) {
        // Count is capped at the list size. A zero or negative count adds nothing. Output is
        // appended to, not cleared.
        if (count > sequence.size()) {
            count = sequence.size();
        }

        for (int i = 0; i < count; i++) {
            output.add(sequence.get(i));
        }

        return output;
    }

    /**
     * Gets the first item in the collection or null if the collection
     * is empty.
     *
     * @param collection The collection to get the first item of.
     * @param <T> The type of the item in the collection.
     *
     * @return The first item in the collection or null if the collection is empty.
     */
    public static <T> T first(Collection<T> collection) {
        if (collection == null || collection.size() == 0) {
            return null;
        }

        // Uses the iterator so any Collection works, not just lists.
        return collection.iterator().next();
    }

    /**
     * Gets the last item in the collection or null if the collection is empty.
     *
     * @param list The collection to get the last item of.
     * @param <T> The type of the item to check.
     *
     * @return The last item in the collection, or null if the collection was empty.
     */
    public static <T> T last(List<T> list) {
        if (list == null || list.size() == 0)
            return null;

        return list.get(list.size() - 1);
    }

    /**
     * Creates a collection of the specified type by filtering out items of the input collection
     * that are not the correct type.
     *
     * @param collection The collection to filter the values of.
     * @param clazz The type to filter to.
     * @param <T> The type to filter to.
     *
     * @return A list of items from the input collection that match the type.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> ofType(Collection<?> collection, Class<T> clazz) {
        List<T> instances = new LinkedList<>();

        for (Object item : collection) {
            // Elements must be non-null because getClass is called on each. Subclasses of clazz
            // also match.
            if (clazz.isAssignableFrom(item.getClass())) {
                instances.add((T)item);
            }
        }

        return instances;
    }

    /**
     * Gets a random item from the list. If the list is null or empty, returns null.
     * @param list The list to get a random item from.
     * @param <T> The type of the items in the list.
     *
     * @return The item at a random index, or null if the list was empty.
     */
    public static <T> T getRandomItem(List<T> list) {
        if (list == null || list.size() == 0)
            return null;

        // The last valid index is passed as the upper bound.
        return list.get(IntegerUtil.random(0, list.size() - 1));
    }
}
