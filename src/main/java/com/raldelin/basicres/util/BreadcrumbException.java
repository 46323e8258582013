/*
 * Package-private checked exception with no fields, constructors or methods of its own.
 */
package com.raldelin.basicres.util;

class BreadcrumbException extends Exception {
}
