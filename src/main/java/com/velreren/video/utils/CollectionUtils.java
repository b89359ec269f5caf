/*
 * Set algebra on TreeSets: each operation copies the first set into a new TreeSet, which keeps
 * that set's ordering, then changes only the copy, so neither argument is modified.
 */
package com.velreren.video.utils;

import java.util.TreeSet;

public class CollectionUtils {

    public static <T> TreeSet<T> union(TreeSet<T> setA, TreeSet<T> setB) {
        TreeSet<T> tmpSet = new TreeSet<T>(setA);
        tmpSet.addAll(setB);
        return tmpSet;
    }
 
    public static <T> TreeSet<T> intersection(TreeSet<T> setA, TreeSet<T> setB) {
        TreeSet<T> tmpSet = new TreeSet<T>(setA);
        tmpSet.retainAll(setB);
        return tmpSet;
    }

    public static <T> TreeSet<T> difference(TreeSet<T> setA, TreeSet<T> setB) {
        TreeSet<T> tmpSet = new TreeSet<T>(setA);
        tmpSet.removeAll(setB);
        return tmpSet;
    }

    /**
     * Built from the other three operations, e.g. {1,2,3} and {2,3,4} give union {1,2,3,4},
     * intersection {2,3}, and result {1,4}.
     */
    public static <T> TreeSet<T> symDifference(TreeSet<T>setA, TreeSet<T> setB) { 
        TreeSet<T> union = union(setA, setB);
        TreeSet<T> intersection = intersection(setA, setB);
        return difference(union, intersection);
    }
}
