/*
 * Runs LessonDataSource against the database it ships with, opened fresh before each test, and
 * checks lessons, favourites, unit links and units by reading back what each write did. The
 * expected counts come from the shipped rows: 11 lessons, 9 units, lessons 1 and 2 in unit 1, and
 * no favourites. Lookups of unknown ids are expected to return an object with id 0 rather than
 * null.
 */
package com.bradavia.ocoder.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonDataSourceTest {
    private LessonDataSource lessons;

    @Before
    public void openTheShippedDatabase() {
        // createDatabase returns the data source itself, and open follows before any query.
        lessons = new LessonDataSource(RuntimeEnvironment.getApplication()).createDatabase();
        lessons.open();
    }

    private static List<Long> ids(List<Story> stories) {
        List<Long> ids = new ArrayList<>();
        for (Story story : stories) {
            ids.add(story.getId());
        }
        return ids;
    }

    @Test
    public void lessonsByUnitAndFavouritesFollowTheVotes() {
        assertEquals(11, lessons.getAllLesson().size());
        assertEquals(List.of(1L, 2L), ids(lessons.getAllStoriesType(1, "")));
        assertEquals(List.of(), ids(lessons.getAllFavoriteLessons("")));

        // The arguments are lesson id, vote count and the voted flag. Favourites come back in id
        // order, 2 before 7, whatever the order of voting.
        lessons.updateStoryVote(7, 4, 1);
        lessons.updateStoryVote(2, 5, 1);
        assertEquals(List.of(2L, 7L), ids(lessons.getAllFavoriteLessons("")));
        assertEquals(2, lessons.getAllStories("").size());
        Story liked = lessons.getAllStoriesType(1, "").get(1);
        assertEquals("Indefinite articles", liked.getTitle());
        assertEquals(5, liked.getVote());
        assertEquals(1, liked.getIs_voted());

        // A vote for an id with no row adds no row, so the count stays 11.
        lessons.updateStoryVote(99, 1, 1);
        assertEquals(0, lessons.getStoryById(99L).getId());
        assertEquals(11, lessons.getAllLesson().size());
    }

    @Test
    public void getStoryByIdReadsEveryColumnAndGivesIdZeroWhenUnknown() {
        Story story = lessons.getStoryById(4L);
        assertEquals(4, story.getId());
        assertEquals("Ser and estar", story.getTitle());
        assertTrue(story.getContent().startsWith("<h2>Two verbs"));
        assertEquals(7, story.getVote());
        assertEquals("Ser and estar", story.getContentEn());
        assertEquals(0, lessons.getStoryById(404L).getId());
        assertEquals("", lessons.getStoryById(404L).getTitle());
    }

    @Test
    public void eachUpdateStoryFormInsertsThenUpdatesAndDeletesRemove() {
        // The eight-argument form inserts lesson 20, with state 1 as its last argument.
        lessons.updateStory(20, "Numbers", "", "<p>uno, dos, tres</p>", "Numbers", 2, 0, 1);
        Story inserted = lessons.getStoryById(20L);
        assertEquals("Numbers", inserted.getTitle());
        assertEquals(1, inserted.getState());

        // The six-argument form updates title, content and vote but leaves contentEn as the insert
        // set it.
        lessons.updateStory(20, "Numbers 1-10", "", "<p>uno a diez</p>", 3, 1);
        Story updated = lessons.getStoryById(20L);
        assertEquals("Numbers 1-10", updated.getTitle());
        assertEquals(3, updated.getVote());
        assertEquals("Numbers", updated.getContentEn());

        // The seven-argument form inserts on a new id and updates contentEn on an existing one.
        // The six-argument form also inserts id 22, so 11 + 3 = 14.
        lessons.updateStory(21, "Colours", "", "<p>rojo</p>", "Colours", 0, 0);
        lessons.updateStory(21, "Colours", "", "<p>rojo, azul</p>", "Colours and shades", 1, 1);
        assertEquals("Colours and shades", lessons.getStoryById(21L).getContentEn());
        lessons.updateStory(22, "Days", "", "<p>lunes</p>", 0, 0);
        assertEquals(14, lessons.getAllLesson().size());

        // deleteStory takes an id or a Story; removing two leaves 12.
        lessons.deleteStory(20L);
        lessons.deleteStory(lessons.getStoryById(21L));
        assertEquals(0, lessons.getStoryById(20L).getId());
        assertEquals(0, lessons.getStoryById(21L).getId());
        assertEquals(12, lessons.getAllLesson().size());
    }

    @Test
    public void lessonUnitLinksAreAddedOnceAndDeleted() {
        assertArrayEquals(new String[] {"1"}, lessons.getTypesStory("1"));
        // The arguments are unit id then lesson id. The repeated call adds no second link, so
        // lesson 1 lists units 1 and 2 once each.
        lessons.updateStoryType("2", "1");
        lessons.updateStoryType("2", "1");
        assertTrue(lessons.hasStoryType("2", "1"));
        assertArrayEquals(new String[] {"1", "2"}, lessons.getTypesStory("1"));

        lessons.deleteStoryType("2", "1");
        assertFalse(lessons.hasStoryType("2", "1"));
        assertArrayEquals(new String[] {"1"}, lessons.getTypesStory("1"));
        // A lesson with no links gives an empty array, not null.
        assertArrayEquals(new String[0], lessons.getTypesStory("404"));
    }

    @Test
    public void unitsAreInsertedUpdatedAndDeleted() {
        assertEquals(9, lessons.getAllTypes().size());
        assertEquals(3, lessons.getTypeById(3L).getId());
        assertEquals(0, lessons.getTypeById(42L).getId());

        lessons.updateType(10, "Unit 10", "");
        // A second updateType on id 10 updates the row, so the count rises from 9 to 10 only once.
        lessons.updateType(10, "Unit ten", "");
        assertEquals(10, lessons.getAllTypes().size());
        assertEquals(10, lessons.getTypeById(10L).getId());

        lessons.deleteAllTypes();
        assertEquals(0, lessons.getAllTypes().size());
    }
}
