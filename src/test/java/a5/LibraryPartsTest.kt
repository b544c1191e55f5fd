/*
 * Checks small helper types on the JVM without Android: the array iterator's bounds, equality and
 * text of class references, lambda text from n, and the random generators. The generator checks
 * include that the per-thread generator gives each thread its own Random.
 */
package a5

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread

/** The library parts carried in a5, b5 and c5, on the plain JVM. */
class LibraryPartsTest {
    @Test
    fun arrayIteratorWalksInOrderAndStaysAtTheEnd() {
        val iterator = ArrayIterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), iterator.asSequence().toList())
        assertFalse(iterator.hasNext())
        // next is called twice past the end to show that the index stays at 2 instead of moving
        // further.
        repeat(2) {
            try {
                iterator.next()
                throw AssertionError("next() past the end")
            } catch (expected: NoSuchElementException) {
            }
        }
        assertEquals(2, iterator.index)
        try {
            iterator.remove()
            throw AssertionError("remove() allowed")
        } catch (expected: UnsupportedOperationException) {
        }
    }

    @Test
    fun classReferencesAreEqualExactlyForTheSameClass() {
        val string = ClassReference(String::class.java)
        assertEquals(ClassReference(String::class.java), string)
        assertEquals(ClassReference(String::class.java).hashCode(), string.hashCode())
        assertNotEquals(ClassReference(Int::class.java), string)
        assertSame(String::class.java, (string as c_2).a())
        // Without Kotlin reflection on the classpath, toString falls back to the Java class text
        // followed by a note.
        assertEquals("class java.lang.String (Kotlin reflection is not available)", string.toString())
    }

    @Test
    fun lambdaTextIsItsFunctionType() {
        val length = object : Lambda<Int>(1), (String) -> Int {
            override fun invoke(text: String) = text.length
        }
        assertEquals("Function1<java.lang.String, java.lang.Integer>", length.toString())
        // Lambda(0) alone gives the anonymous class no direct interfaces, so n falls back to the
        // class name.
        val bare = object : Lambda<Unit>(0) {}
        assertEquals(bare.javaClass.name, bare.toString())
    }

    @Test
    fun generatorsDrawFromTheirRandom() {
        val seeded = object : b5.a_2() {
            val random = Random(42)
            override fun b() = random
        }
        val expected = Random(42)
        repeat(3) { assertEquals(expected.nextInt(), seeded.a()) }

        assertTrue(b5.c_2.d is c5.a_2)
        // Twenty equal draws would point to a constant source; seeing more than one distinct value
        // is the check.
        assertTrue((1..20).map { b5.c_2.c.a() }.toSet().size > 1)
        assertSame(ThreadLocalRandom.current(), c5.a_2().b())

        val perThread = b5.b_2()
        assertSame(perThread.b(), perThread.b())
        var other: Random? = null
        // A new thread must get a different Random, which shows that b() is per thread and not
        // shared.
        thread { other = perThread.b() }.join()
        assertNotSame(perThread.b(), other)
        assertTrue((1..20).map { perThread.a() }.toSet().size > 1)
    }
}
