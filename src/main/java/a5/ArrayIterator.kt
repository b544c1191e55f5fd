/*
 * Walks an array from front to back, one element per next call, and refuses removal.
 */
package a5

import java.util.NoSuchElementException

class ArrayIterator<T>(val array: Array<T>) : MutableIterator<T> {
    var index = 0

    public override operator fun hasNext(): Boolean {
        return index < array.size
    }

    public override operator fun next(): T {
        try{
            return array[this.index++]
        }catch (e : ArrayIndexOutOfBoundsException ){
            // index++ moved forward before the access threw, so it is stepped back to stay at
            // array.size and keep hasNext false.
            this.index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
