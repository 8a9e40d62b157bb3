package com.briteria.briteria.entity;

import java.util.Comparator;

/** The Class ItemRecord. */
public final class ItemRecord implements Comparator {
      
      /** The id. */
      public long id;
      
      /** The timestamp. */
      private long timestamp;
      public int type;
      
      /** The title. */
      public String title;
      
      /** The subtitle. */
      public String subtitle;
      
      /** The icon name. */
      public String iconName;
      
      /** The tag. */
      public String tag;
      public int score;
      
      /** The max weight. */
      public static int maxWeight = 6645;
      
      /** The min weight. */
      public static int minWeight = 3;
      
      /** The default weight. */
      public static int defaultWeight = maxWeight+3531;

      /**
       * Instantiates a new item record.
       */
      public ItemRecord() {

      }     

      /**
       * Instantiates a new item record.
       *
       * @param id the id
       * @param timestamp the timestamp
       * @param type the type
       * @param title the title
       * @param subtitle the subtitle
       * @param iconName the icon name
       * @param tag the tag
       * @param score the score
       */
      public ItemRecord(final long id, final long timestamp, final int type,
            final String title, final String subtitle,
            final String iconName,
            final String tag,
            final int score) {
        super();
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.iconName = iconName;
        this.tag = tag;
        this.score = score;
      }

  	/**
	 * Compare: higher types first; within the same type (0, 1 or 2) higher
	 * scores first, and when both scores are negative larger magnitudes first.
	 *
	 * @param object1 the object 1
	 * @param object2 the object 2
	 * @return the int
	 */
	@Override
	public final int compare(Object object1, Object object2) {
  		// Negative means obj1 sorts first. Only types 0, 1 and 2 are ordered by score; two records
  		// of any other equal type compare as 0.
  		int ret = -1;
  		final ItemRecord obj1 = (ItemRecord)object1;
  		final ItemRecord obj2 = (ItemRecord)object2;
  		if (((obj1.type == 2) && (obj2.type == 2))
  				|| ((obj1.type == 1) && (obj2.type == 1))
  				|| ((obj1.type == 0) && (obj2.type == 0))) {
  			// Both negative: the larger magnitude sorts first, so -5 comes before -2.
  			if ((obj1.score < 0) && (obj2.score < 0)) {
  				if (Math.abs(obj1.score) <= Math.abs(obj2.score)) {
  					ret = (Math.abs(obj1.score) < Math.abs(obj2.score)) ? 1 : 0;
  				}
  			}
  			else if (obj1.score <= obj2.score) {
  				ret = (obj1.score < obj2.score) ? 1 : 0;
  			}
  		}
  		else if (obj1.type <= obj2.type) {
  			ret = (obj1.type < obj2.type) ? 1 : 0;
  		}
  		
  		return ret;
	}
      
  	/**
  	 * Equals.
  	 *
  	 * @param obj the obj
  	 * @return true, if successful
  	 */
	@Override
	public final boolean equals(final Object obj) {
  		boolean ret = false;
  		// Equality depends on id alone, whatever the other fields hold.
  		if (obj instanceof ItemRecord) {
        	final ItemRecord item = (ItemRecord)obj;
        	if (this.id == item.id) { ret = true;} 
  		}
  		return ret;
	}

  	/**
  	 * Hash code, from the id alone as in equals.
  	 *
  	 * @return the int
  	 */
	@Override
	public final int hashCode() {
  		return (int) (this.id ^ (this.id >>> 32));
	}
}
