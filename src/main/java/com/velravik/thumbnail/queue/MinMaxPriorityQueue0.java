/*
 * Keeps elements in a sorted ArrayList, inserting by binary search and trimming from the front, so
 * the head is the smallest and the tail the largest. Each insertion costs a search plus an array
 * shift, and with a size cap each add removes at most one element.
 */
package com.velravik.thumbnail.queue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 有容量上限的双端优先队列：元素按比较器从小到大排列，满了再加入时挤掉最小的。
 * 非线程安全，由调用方加锁
 */
public class MinMaxPriorityQueue0<E> {
    private final Comparator<? super E> comparator;
    private final int maximumSize;
    private final List<E> elements = new ArrayList<E>();

    private MinMaxPriorityQueue0(Comparator<? super E> comparator, int maximumSize) {
        this.comparator = comparator;
        this.maximumSize = maximumSize;
    }

    public static <B> Builder<B> orderedBy(Comparator<B> comparator) {
        return new Builder<B>(comparator);
    }

    public static class Builder<B> {
        private final Comparator<B> comparator;
        private int maximumSize = Integer.MAX_VALUE;

        private Builder(Comparator<B> comparator) {
            this.comparator = comparator;
        }

        public Builder<B> maximumSize(int maximumSize) {
            // Zero or negative caps are rejected; without this call the cap stays at
            // Integer.MAX_VALUE, which is in effect unbounded.
            if (maximumSize <= 0) {
                throw new IllegalArgumentException("maximumSize must be positive");
            }
            this.maximumSize = maximumSize;
            return this;
        }

        public <T extends B> MinMaxPriorityQueue0<T> create() {
            return new MinMaxPriorityQueue0<T>(comparator, maximumSize);
        }
    }

    public int size() {
        return elements.size();
    }

    /**
     * Uses equals, not the comparator, so two elements of equal priority are still told apart
     * here.
     */
    public boolean contains(Object o) {
        return elements.contains(o);
    }

    /**
     * 加入元素；超过容量时移除并返回最小的元素（可能就是刚加入的），否则返回null
     */
    public E evictSmallestIfFull(E e) {
        int index = Collections.binarySearch(elements, e, comparator);
        if (index < 0) {
            // binarySearch returns -(insertion point) - 1 when the element is absent; e.g. -3
            // means insert at index 2.
            index = -index - 1;
        } else {
            // equal priority: the newer element goes after the older ones
            while (index < elements.size() && comparator.compare(elements.get(index), e) == 0) {
                index++;
            }
        }
        // Since ties go after older equal elements, an overflow removes the oldest of the
        // smallest. E.g. with cap 2 holding [1,3], adding 2 gives [1,2,3] and evicts 1.
        elements.add(index, e);
        if (elements.size() > maximumSize) {
            return elements.remove(0);
        }
        return null;
    }

    /** 取出并移除最大的元素；空时返回null */
    public E pollLast() {
        return elements.isEmpty() ? null : elements.remove(elements.size() - 1);
    }
}
