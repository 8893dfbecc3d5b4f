/*
 * Maps the poster detail for the quiz screens. getP, getPoster and the Poster getters expose the
 * fields, which are also public. spreadLink and companyName have no getter and are read directly.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1007 (poster detail) as HttpMessageFactory stores it for the quiz screens, read through
 * getters. questionOption, answer and posterImgUrl hold several values joined by '#'.
 */
public class AdvertisingResult {
	public String c;
	public Parameter p;

	public Parameter getP() {
		return p;
	}

	public class Parameter {
		public boolean isTrue;
		public Poster poster;

		public boolean isTrue() {
			return isTrue;
		}

		public Poster getPoster() {
			return poster;
		}
	}

	public class Poster {
		public String id;
		/**
		 * Split these on '#'. For example, an answer of "A#C" gives two right options, "A" and
		 * "C".
		 */
		public String questionOption;
		public String questionDescribe;
		public String answer;
		public String posterImgUrl;
		public String spreadLink;
		public String companyName;

		public String getId() {
			return id;
		}

		public String getQuestionOption() {
			return questionOption;
		}

		public String getQuestionDescribe() {
			return questionDescribe;
		}

		public String getAnswer() {
			return answer;
		}

		public String getPosterImgUrl() {
			return posterImgUrl;
		}
	}
}
