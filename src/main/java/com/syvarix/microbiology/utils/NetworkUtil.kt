/*
 * Declares a singleton object that has no members.
 */
package com.syvarix.microbiology.utils

object NetworkUtil
