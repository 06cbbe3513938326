/*
 * Empty control class that declares no fields or methods.
 */
package com.alvoro.portal.financeiro.control;

public class BiWebControl {
}
