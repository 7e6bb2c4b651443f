/*
 * Checks CategoryRepository.isSameCategory over two medication-status codes: it holds when either
 * code is 1 or 2, and fails when both are 3, empty or null.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CategoryRepositoryTest {

    @Test
    public void medicineSectionWhenEitherDiseaseIsTreated() {
        // medication status: 1 regular, 2 intermittent, 3 none; either disease may be absent
        assertTrue(CategoryRepository.isSameCategory("3", "2"));
        assertTrue(CategoryRepository.isSameCategory("1", ""));
        assertTrue(CategoryRepository.isSameCategory(null, "1"));
        assertFalse(CategoryRepository.isSameCategory("3", "3"));
        assertFalse(CategoryRepository.isSameCategory("", null));
    }
}
