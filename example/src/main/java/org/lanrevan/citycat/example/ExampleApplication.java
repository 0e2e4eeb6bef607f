/*
 * Spring Boot entry point that runs as a CommandLineRunner once the context has started; for each
 * argument it waits up to 1000 ms for a reply and prints "no reply" when none arrives.
 */
package org.lanrevan.citycat.example;

import org.lanrevan.citycat.CityCat;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：把每个命令行参数发到 "greet" 话题，并打印监听者的回复
 */
@SpringBootApplication
public class ExampleApplication implements CommandLineRunner {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void run(String... args) {
        for (String name : args) {
            System.out.println(CityCat.<String, String>topicCat().postAndResp("greet", name, 1000).orElse("no reply"));
        }
    }
}
