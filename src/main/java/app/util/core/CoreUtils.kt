/*
 * Gathers shared helpers: a component factory that passes its container to the Firebase analytics
 * connector registrar, shared constant instances, empty arrays, attribute-id arrays and array
 * utilities. The binary searches return either a match index or the complement of the insertion
 * point within a sorted prefix. Both toArray overloads copy a collection through its iterator and
 * grow or trim the result when the iterator yields more or fewer items than size reported.
 * capacityForIntArray and capacityForLongArray turn an element count into bytes, round it up with
 * roundToAllocationSize, and turn it back into a count.
 */
package app.util.core

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.inmobi.ads.R

import eb.c1_2
import eb.t0

import k8.b_2
import k8.d_2

import q8.l0_2

import v6.q0_2
import v6.r0_2

class CoreUtils : ComponentProvider, d_2 {
    /**
     * Hands the container straight to the registrar's getComponents lambda and returns whatever
     * that lambda builds.
     */
    override fun a(componentContainer: b_2): Any? =
        AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(componentContainer)

    companion object {
        // Starts as null, and nothing in this file assigns it.
        @JvmField var current: CoreUtils? = null

        // Each of these named fields is created once when the companion loads, so every reader
        // shares the same instance.
        @JvmField val COMPLETING_ALREADY: l0_2 = l0_2("COMPLETING_ALREADY")

        @JvmField val COMPLETING_WAITING_CHILDREN: l0_2 = l0_2("COMPLETING_WAITING_CHILDREN")

        @JvmField val COMPLETING_RETRY: l0_2 = l0_2("COMPLETING_RETRY")

        @JvmField val TOO_LATE_TO_CANCEL: l0_2 = l0_2("TOO_LATE_TO_CANCEL")

        @JvmField val SEALED: l0_2 = l0_2("SEALED")
        @JvmField val FALSE_RESULT: t0 = t0(false)
        @JvmField val TRUE_RESULT: t0 = t0(true)

        // A single shared instance, built when the companion loads.
        @JvmField val INSTANCE: CoreUtils = CoreUtils()

        // Zero-length arrays are shared so callers need not allocate a new empty array each time.
        @JvmField val EMPTY_INT_ARRAY: IntArray = IntArray(0)

        @JvmField val EMPTY_LONG_ARRAY: LongArray = LongArray(0)

        @JvmField val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

        // Searches only the first inArrayLength entries, which must be sorted ascending; with
        // duplicates it returns some matching index. Example: searching [1,3,5] for 4 gives mid 1
        // (3<4, so low=2), then mid 2 (5>4, so high=1), and returns inv(2) = -3. A length of zero
        // returns -1.
        @JvmStatic
        fun binarySearchInt(inArray: IntArray, inArrayLength: Int, inValue: Int): Int {
            var low = 0
            var high = inArrayLength - 1
            while (low <= high) {
                val mid = (low + high) ushr 1 // safe from overflows
                val midVal = inArray[mid]
                if (midVal < inValue) {
                    low = mid + 1
                } else if (midVal > inValue) {
                    high = mid - 1
                } else {
                    return mid // key found
                }
            }
            return low.inv() // key not found
        }

        // Same search and return convention as binarySearchInt, applied to long values.
        @JvmStatic
        fun binarySearchLong(inArray: LongArray, inArrayLength: Int, inValue: Long): Int {
            var low = 0
            var high = inArrayLength - 1
            while (low <= high) {
                val mid = (low + high) ushr 1 // safe from overflows
                val midVal = inArray[mid]
                if (midVal < inValue) {
                    low = mid + 1
                } else if (midVal > inValue) {
                    high = mid - 1
                } else {
                    return mid // key found
                }
            }
            return low.inv() // key not found
        }

        @JvmField val EMPTY_ITERATOR: Iterator<Any?> = q0_2(0)

        @JvmField val EMPTY_ARRAY: Array<Any?> = emptyArray()
        @JvmField val EMPTY_ITERABLE: Iterable<Any?> = r0_2(0)

        // Styleable attribute sets.
        @JvmField val COLOR_STATE_LIST_ITEM_ATTRS = intArrayOf(
                android.R.attr.color,
                android.R.attr.alpha,
                android.R.attr.lStar,
                R.attr.alpha,
                R.attr.lStar
                )

        @JvmField val FONT_PROVIDER_ATTRS = intArrayOf(
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery,
                R.attr.fontProviderSystemFontFamily
                )

        // Holds five platform font attribute ids followed by five from the imported R class.
        @JvmField val FONT_ATTRS = intArrayOf(
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings,
                R.attr.font,
                R.attr.fontStyle,
                R.attr.fontVariationSettings,
                R.attr.fontWeight,
                R.attr.ttcIndex
                )

        @JvmField val GRADIENT_COLOR_ATTRS = intArrayOf(
                android.R.attr.startColor,
                android.R.attr.endColor,
                android.R.attr.type,
                android.R.attr.centerX,
                android.R.attr.centerY,
                android.R.attr.gradientRadius,
                android.R.attr.tileMode,
                android.R.attr.centerColor,
                android.R.attr.startX,
                android.R.attr.startY,
                android.R.attr.endX,
                android.R.attr.endY
                )

        @JvmField val GRADIENT_COLOR_ITEM_ATTRS = intArrayOf(
                android.R.attr.color,
                android.R.attr.offset
                )

        // Returns true for the same reference, including two nulls; a null first argument with a
        // non-null second gives false without calling equals.
        @JvmStatic
        fun areEqual(first: Any?, second: Any?): Boolean = first === second || (first != null && first == second)

        // Returns the a field of a c1_2 when it is non-null; any other value, or a c1_2 whose a is
        // null, comes back unchanged.
        @JvmStatic
        fun unwrapState(state: Any?): Any? = (if (state is c1_2) {
            state.a
        } else {
            null
        }) ?: state

        // Example: 3 longs is 24 bytes, which rounds up to 52 bytes, giving a capacity of 6.
        @JvmStatic
        fun capacityForLongArray(minSize: Int): Int = roundToAllocationSize(minSize * Long.SIZE_BYTES) / Long.SIZE_BYTES

        // Example: 5 ints is 20 bytes, which stays 20 and gives 5; 6 ints is 24 bytes, which
        // rounds up to 52 and gives 13.
        @JvmStatic
        fun capacityForIntArray(minSize: Int): Int = roundToAllocationSize(minSize * Int.SIZE_BYTES) / Int.SIZE_BYTES

        // Returns EMPTY_ARRAY when size is 0 or the iterator is empty at once; otherwise it starts
        // with size slots but lets the iterator decide the final length.
        @JvmStatic
        fun toArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any?>(size)
                    var i = 0
                    while (true) {
                        result[i++] = iterator.next()
                        if (i >= result.size) {
                            if (!iterator.hasNext()) return result
                            // grow by roughly 1.5x, capped near the maximum array size
                            var newSize = (i * 3 + 1) ushr 1
                            // Example: i=4 gives (13 ushr 1) = 6. If i*3+1 overflows, newSize ends
                            // up no larger than i, so it is capped at Int.MAX_VALUE - 2 unless i
                            // has already reached that.
                            if (newSize <= i) {
                                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                                newSize = Int.MAX_VALUE - 2
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // The iterator produced fewer items than size, so the array is trimmed
                            // to exactly i.
                            return result.copyOf(i)
                        }
                    }
                }
            }
            return EMPTY_ARRAY
        }

        // Fills the caller's array when it is large enough; otherwise it allocates a new array
        // with the same component type.
        @JvmStatic
        fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // Writing null into the first slot marks a reused array as holding no elements.
                if (array.isNotEmpty()) array[0] = null
                return array
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty()) array[0] = null
                return array
            }

            // Reflection keeps the runtime element class of the given array, so the new array has
            // the same type as the caller's.
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> =
                    if (size <= array.size) array else java.lang.reflect.Array.newInstance(
                            array.javaClass.componentType,
                            size
                    ) as Array<Any?>
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result
                    // grow by roughly 1.5x, capped near the maximum array size
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return if (result === array) {
                        // A null right after the last copied element marks the end inside the
                        // caller's array; slots after it keep their old contents.
                        array[i] = null
                        array
                    } else result.copyOf(i)
                }
            }
        }

        // Returns the first value of 2^n - 12, for n from 4 (4, 20, 52, 116, ...), that is at
        // least minSize, so 10 becomes 20 and zero or a negative number becomes 4. A minSize above
        // every candidate comes back unchanged.
        @JvmStatic
        fun roundToAllocationSize(minSize: Int): Int {
            var n = 4
            while (n < Int.SIZE_BITS) {
                val size = (1 shl n) - 12
                if (minSize <= size) return size
                ++n
            }
            return minSize
        }
    }
}
