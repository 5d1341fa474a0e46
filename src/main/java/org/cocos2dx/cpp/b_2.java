/*
 * Declares an empty abstract class with no members or methods.
 */
package org.cocos2dx.cpp;

public abstract class b_2 {
}
