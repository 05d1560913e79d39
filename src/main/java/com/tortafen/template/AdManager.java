/*
 * Holds no fields or methods, so it has no behaviour yet.
 */
package com.tortafen.template;

class AdManager {
}
