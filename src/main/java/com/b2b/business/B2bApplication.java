/*
 * Starts the Spring Boot application that hosts the user, supplier, login and mail services.
 */
package com.b2b.business;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class B2bApplication {

	public static void main(String[] args) {
		SpringApplication.run(B2bApplication.class, args);
	}
}
