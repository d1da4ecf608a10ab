/*
 * Class with only an empty constructor and no state or behaviour.
 */
package com.fenrolia.fantasy;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
