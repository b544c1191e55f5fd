/*
 * Implementers receive the click through handleClick, with no view or event passed along.
 */
package ui

/**
 * A screen that AboutActionClickListener's default kind hands its click to.
 */
interface ClickTarget {
    fun handleClick()
}
